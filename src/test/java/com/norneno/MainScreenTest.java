/*
 * Exercises the main screen after a district has been chosen through AppHost. It covers the menu
 * the screen opens on, each side-menu section and its title, sub-screens for categories, the
 * basket footer, and leaving with a full basket. Sub-screens are finished or returned from by
 * hand, and their results are passed to the main activity with receiveResult. After that, the main
 * screen is expected to show the basket or the updated footer.
 */
package com.norneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.norneno.domain.Globals;
import com.norneno.presentation.feature.main.activity.MainActivity;
import com.norneno.presentation.feature.menu.activity.CategoriesMenuActivity;
import com.norneno.presentation.feature.menu.activity.FoodsMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    @Test
    public void mainScreenOpensOnTheMenuAndTheSideMenuOpensEachSection() {
        MainActivity activity = AppHost.chooseDistrict("Northland", "North City", "Old Town");
        AppHost.waitUntil(() -> AppHost.find(activity, "Pizza") != null);
        // The main screen starts on the menu section.
        assertEquals("Menu", activity.getTitle());
        assertNotNull(AppHost.find(activity, "500 ₽"));

        // Each section's content is awaited before its title is checked, because the content loads
        // after the switch.
        AppHost.openDrawerItem(activity, "Old Town", "Offers");
        AppHost.waitUntil(() -> AppHost.find(activity, "Free drink") != null);
        assertEquals("Offers", activity.getTitle());
        AppHost.openDrawerItem(activity, "Old Town", "Order history");
        AppHost.waitUntil(() -> AppHost.find(activity, "You have no orders yet.") != null);
        AppHost.openDrawerItem(activity, "Old Town", "Basket");
        AppHost.waitUntil(() -> AppHost.find(activity, "Your basket is empty") != null);
        assertEquals("Basket", activity.getTitle());
        AppHost.openDrawerItem(activity, "Old Town", "About");
        AppHost.waitUntil(() -> AppHost.find(activity, "North City kitchen.", true) != null);
        assertEquals("About", activity.getTitle());
        AppHost.openDrawerItem(activity, "Old Town", "Menu");
        AppHost.waitUntil(() -> AppHost.find(activity, "Rolls") != null);
    }

    @Test
    public void categoriesOpenTheirScreensAndFoodsAddedThereShowInTheFooter() {
        MainActivity activity = AppHost.chooseDistrict("Northland", "North City", "Old Town");
        AppHost.click(activity, "Pizza");
        // recreate returns the new instance, so the old reference is replaced before the toolbar
        // is read.
        CategoriesMenuActivity subMenu = AppHost.next(activity, CategoriesMenuActivity.class);
        // A rotation keeps the sub-menu's own toolbar with its title.
        subMenu = AppHost.recreate(subMenu);
        assertEquals("Pizza", ((Toolbar) subMenu.findViewById(R.id.categories_menu_toolbar)).getTitle());
        AppHost.click(subMenu, "Classic pizza");
        AppHost.click(subMenu, "Add");
        subMenu.finish();
        // The sub-menu is closed with RESULT_CANCELED, yet the footer still reflects the food
        // added there.
        shadowOf(activity).receiveResult(subMenu.getIntent(), Activity.RESULT_CANCELED, null);
        // 450 less the 5 % discount, rounded, plus 150 delivery.
        AppHost.waitUntil(() -> AppHost.find(activity, "578 ₽") != null);

        AppHost.click(activity, "Drinks");
        // Drinks opens the food list directly instead of a category sub-menu.
        FoodsMenuActivity drinks = AppHost.next(activity, FoodsMenuActivity.class);
        AppHost.waitUntil(() -> AppHost.find(drinks, "Orange Juice") != null);
        // After a rotation the list and the way to the basket stay.
        FoodsMenuActivity foods = AppHost.recreate(drinks);
        AppHost.waitUntil(() -> AppHost.find(foods, "Orange Juice") != null);
        // The basket button finishes the list. Its own result code, passed on to main, makes main
        // switch to the basket.
        foods.findViewById(R.id.fab_to_basket).performClick();
        assertTrue(foods.isFinishing());
        shadowOf(activity).receiveResult(foods.getIntent(), shadowOf(foods).getResultCode(), null);
        AppHost.waitUntil(() -> "Basket".contentEquals(activity.getTitle()));
        // This line is the pizza added in the sub-menu earlier, at 450.
        AppHost.waitUntil(() -> AppHost.find(activity, "Margherita(30 cm)") != null);
    }

    @Test
    public void flatMenuWithoutAboutAndBackWithFoodInTheBasketAsksBeforeLeaving() {
        MainActivity activity = AppHost.chooseDistrict("Northland", "Riverside", null);
        // Here the pizza is added on the main screen itself, with no category screen in between.
        AppHost.click(activity, "Pizza");
        AppHost.click(activity, "Add");
        assertEquals(1, ((Globals) RuntimeEnvironment.getApplication()).getBasket().getItems().size());
        AppHost.openDrawerItem(activity, "Riverside Center", "Basket");
        // No About row: the header and four sections.
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.left_menu_recycler_view)).getAdapter().getItemCount());

        // Back with a non-empty basket asks first; confirming empties the basket and finishes the
        // activity.
        activity.onBackPressed();
        AppHost.press(AppHost.dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(((Globals) RuntimeEnvironment.getApplication()).getBasket().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
