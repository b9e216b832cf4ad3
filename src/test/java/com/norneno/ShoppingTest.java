/*
 * Runs the app's screens through the AppHost helper and checks the shopping flow against the
 * application's basket. It covers counting and choosing sizes in a food list, a closed shop
 * blocking the basket until pre-order mode, ingredient choices and their cost, the basket screen's
 * rows, totals, checkout and clearing, and the offers list. AppHost.start and AppHost.finish
 * bracket every test, and each test begins by choosing a district. Screens that update later are
 * polled with AppHost.waitUntil rather than checked at once.
 */
package com.norneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.widget.RadioButton;

import com.norneno.data.dto.CartItem;
import com.norneno.data.dto.foods.CategoryIngredient;
import com.norneno.domain.Basket;
import com.norneno.domain.Globals;
import com.norneno.domain.managers.SumManager;
import com.norneno.presentation.feature.ingredient.activity.IngredientsActivity;
import com.norneno.presentation.feature.main.activity.MainActivity;
import com.norneno.presentation.feature.menu.activity.CategoriesMenuActivity;
import com.norneno.presentation.feature.menu.activity.FoodsMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    /**
     * The basket belongs to the Globals application, so it is the one the screens fill. The tests
     * read it directly instead of going through the screens.
     */
    private final Basket basket = ((Globals) RuntimeEnvironment.getApplication()).getBasket();

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    /**
     * Clicks the Drinks category on the main screen and returns the FoodsMenuActivity that click
     * started.
     */
    private static FoodsMenuActivity openDrinks(MainActivity activity) {
        AppHost.click(activity, "Drinks");
        return AppHost.next(activity, FoodsMenuActivity.class);
    }

    @Test
    public void foodListCountsChoosesParametersAndShowsThePicture() {
        FoodsMenuActivity drinks = openDrinks(AppHost.chooseDistrict("Northland", "North City", "Old Town"));
        // Add puts one cola in the basket, and the row's plus raises it to 2.
        AppHost.tap(AppHost.find(AppHost.row(drinks, "Cola"), "Add"));
        AppHost.tap(AppHost.row(drinks, "Cola").findViewById(R.id.counter_plus));
        assertEquals(2, basket.getItems().get(0).getCount());
        assertNotNull(AppHost.find(AppHost.row(drinks, "Cola"), "2"));
        AppHost.tap(AppHost.row(drinks, "Cola").findViewById(R.id.counter_minus));
        assertEquals(1, basket.getItems().get(0).getCount());
        // Going below 1 removes the item altogether, and the row shows Add again.
        AppHost.tap(AppHost.row(drinks, "Cola").findViewById(R.id.counter_minus));
        assertTrue(basket.isEmpty());
        assertNotNull(AppHost.find(AppHost.row(drinks, "Cola"), "Add"));

        // Tapping the size label opens a list of sizes. Item 1, the second, is 1 l, whose 140 ₽
        // replaces the 90 of the 0.5 l.
        AppHost.click(drinks, "0.5 l");
        AppHost.dialog().getListView().performItemClick(null, 1, 1);
        AppHost.waitUntil(() -> AppHost.find(AppHost.row(drinks, "Cola"), "140 ₽") != null);
        assertNotNull(AppHost.find(AppHost.row(drinks, "Cola"), "1 l"));

        // Tapping the picture opens a dialog that holds the enlarged image view.
        AppHost.tap(AppHost.row(drinks, "Cola").findViewById(R.id.food_item_menu_image));
        Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue(picture.isShowing());
        assertNotNull(picture.findViewById(R.id.dialog_food_pic_image_view));
    }

    @Test
    public void aClosedShopBlocksTheBasketUntilPreOrderModeIsOn() {
        // Hillside works from 10:00 to 22:00: put the clock at 03:00 there.
        TimeZone zone = AppHost.clockAt(3);
        // clockAt returns the time zone that was in force before, and finally puts it back so
        // later tests keep the real clock.
        try {
            MainActivity activity = AppHost.chooseDistrict("Northland", "North City", "Hillside");
            AppHost.waitUntil(() -> AppHost.find(activity, "Pizza") != null);
            // Once the menu has loaded, a closed shop shows a notice dialog.
            assertTrue(AppHost.message(AppHost.dialog()).startsWith("We are closed now"));

            FoodsMenuActivity drinks = openDrinks(activity);
            // While the shop is closed, Add leaves the basket empty. Pressing the positive button
            // of the dialog on screen turns pre-order mode on, after which Add works.
            AppHost.tap(AppHost.find(AppHost.row(drinks, "Cola"), "Add"));
            assertTrue(basket.isEmpty());

            AppHost.press(AppHost.dialog(), DialogInterface.BUTTON_POSITIVE);
            AppHost.tap(AppHost.find(AppHost.row(drinks, "Cola"), "Add"));
            assertEquals(1, basket.getItems().size());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void ingredientsFollowTheirGroupAndTheirCostReachesTheBasket() {
        MainActivity activity = AppHost.chooseDistrict("Northland", "North City", "Old Town");
        AppHost.click(activity, "Pizza");
        CategoriesMenuActivity pizzas = AppHost.next(activity, CategoriesMenuActivity.class);
        AppHost.click(pizzas, "Classic pizza");
        AppHost.tap(AppHost.find(AppHost.row(pizzas, "Margherita"), "Ingredients"));
        // Before the pizza is in the basket, Ingredients starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        AppHost.tap(AppHost.find(AppHost.row(pizzas, "Margherita"), "Add"));
        AppHost.tap(AppHost.find(AppHost.row(pizzas, "Margherita"), "Ingredients"));
        // After Add, the same button opens the ingredient screen for the basket's pizza.
        IngredientsActivity ingredients = AppHost.next(pizzas, IngredientsActivity.class);
        AppHost.waitUntil(() -> AppHost.find(ingredients, "Crust") != null);
        // Add and then plus give 2 mushrooms. The crust group takes one choice, so checking Thin
        // crust unchecks Cheese crust.
        AppHost.tap(AppHost.find(AppHost.row(ingredients, "Mushrooms"), "Add"));
        AppHost.tap(AppHost.row(ingredients, "Mushrooms").findViewById(R.id.counter_plus));
        AppHost.tap(AppHost.row(ingredients, "Cheese crust").findViewById(R.id.radiobutton_choose_ingredient));
        AppHost.tap(AppHost.row(ingredients, "Thin crust").findViewById(R.id.radiobutton_choose_ingredient));
        assertFalse(((RadioButton) AppHost.row(ingredients, "Cheese crust").findViewById(R.id.radiobutton_choose_ingredient)).isChecked());

        CartItem item = basket.getItems().get(0);
        // Mushrooms (id 501) are looked for at the head of each group in the basket item, which
        // shows the choices reached the basket and not only the screen.
        int mushrooms = 0;
        for (CategoryIngredient group : item.getParameter().getCategories()) {
            mushrooms += group.getIngredients().get(0).getId() == 501 ? group.getIngredients().get(0).getCount() : 0;
        }
        assertEquals(2, mushrooms);
        // 450 and two mushrooms at 40; the thin crust is free.
        assertEquals(530, new SumManager().getTotalPriceOnlyFood(basket), 0);
    }

    @Test
    public void basketRowsFooterMinimumSumClearingAndCheckout() {
        MainActivity activity = AppHost.chooseDistrict("Northland", "North City", "Old Town");
        FoodsMenuActivity drinks = openDrinks(activity);
        AppHost.tap(AppHost.find(AppHost.row(drinks, "Cola"), "Add"));
        AppHost.tap(AppHost.find(AppHost.row(drinks, "Orange Juice"), "Add"));
        drinks.findViewById(R.id.fab_to_basket).performClick();
        // Delivers the food list's result to the main activity as RESULT_OK after the basket
        // button, so the main screen moves to the basket.
        shadowOf(activity).receiveResult(drinks.getIntent(), Activity.RESULT_OK, null);
        // Rows show price x count = line total. Orange Juice adds 160 for 250 in all, which is
        // 237.5 after 5 %, rounded to 238, and 388 with the 150 fee.
        AppHost.waitUntil(() -> AppHost.find(activity, "90x1 = 90 ₽") != null);
        // 250 less 5 %, rounded, and 150 delivery.
        AppHost.waitUntil(() -> AppHost.find(activity, "388 ₽") != null);

        AppHost.click(activity, "Checkout");
        // Checkout answers with a dialog that names the basket items. The negative button closes
        // it, and the test goes on editing the basket.
        assertTrue(AppHost.message(AppHost.dialog()).contains("Cola(0.5 l), Orange Juice"));
        AppHost.press(AppHost.dialog(), DialogInterface.BUTTON_NEGATIVE);

        AppHost.tap(AppHost.row(activity, "Cola(0.5 l)").findViewById(R.id.counter_plus));
        AppHost.waitUntil(() -> AppHost.find(activity, "90x2 = 180 ₽") != null);
        // Two minuses from count 2 take the cola to 0, which removes its row and leaves only the
        // juice.
        AppHost.tap(AppHost.row(activity, "Cola(0.5 l)").findViewById(R.id.counter_minus));
        AppHost.tap(AppHost.row(activity, "Cola(0.5 l)").findViewById(R.id.counter_minus));
        AppHost.waitUntil(() -> AppHost.find(activity, "Cola(0.5 l)") == null);
        assertEquals(1, basket.getItems().size());

        ((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.action_basket_clear, 0);
        // Clearing is confirmed with the dialog's positive button.
        AppHost.press(AppHost.dialog(), DialogInterface.BUTTON_POSITIVE);
        AppHost.waitUntil(() -> AppHost.find(activity, "Your basket is empty") != null);
        assertTrue(basket.isEmpty());
    }

    @Test
    public void salesListFromTheServerAndATapSwapsTitleAndDescription() {
        MainActivity activity = AppHost.chooseDistrict("Northland", "North City", "Old Town");
        // Offers is reached from the drawer under the chosen district, Old Town.
        AppHost.openDrawerItem(activity, "Old Town", "Offers");
        // A tap on the item's bottom swaps its title for the description, and a click on the
        // description swaps them back.
        AppHost.tap(AppHost.row(activity, "Free drink").findViewById(R.id.sales_item_bottom));
        AppHost.waitUntil(() -> AppHost.find(activity, "Free drink") == null);
        AppHost.click(activity, "A free cola with every order over 1500.");
        AppHost.waitUntil(() -> AppHost.find(activity, "Free drink") != null);
        assertNull(AppHost.find(activity, "A free cola with every order over 1500."));
    }
}
