/*
 * Hosts the main sections in one frame behind a navigation drawer. onCreate builds the drawer and
 * fills it from stored settings. onStart loads the food menu once per instance, and a successful
 * load groups the foods into categories, rebuilds the drawer and shows the menu. Drawer taps,
 * fragment callbacks and returning activity results all end in showFragment, which swaps the
 * fragment, sets the title and checks the matching drawer row. The last fragment shown is kept so
 * that results not handled here can be passed on to it.
 */
package com.norneno.presentation.feature.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.norneno.R;
import com.norneno.analytics.eventprovider.BasketEvents;
import com.norneno.data.db.DataBaseHelper;
import com.norneno.data.db.SettingsDao;
import com.norneno.data.dto.RegionalSettings;
import com.norneno.data.dto.foods.CategoryFood;
import com.norneno.data.dto.foods.MenuFood;
import com.norneno.data.dto.leftmenu.LeftMenuItem;
import com.norneno.data.dto.leftmenu.TYPE_ITEM;
import com.norneno.data.ws.response.FoodItemsResponse;
import com.norneno.domain.Basket;
import com.norneno.domain.Globals;
import com.norneno.domain.background.ErrorLoadListener;
import com.norneno.domain.managers.LeftMenuManager;
import com.norneno.domain.managers.menu.MapperIngredientInFood;
import com.norneno.domain.managers.menu.ReformatFoodsInCategoriesManager;
import com.norneno.presentation.base.activity.NorneNoBaseActivity;
import com.norneno.presentation.base.fragment.BaseMainFragment;
import com.norneno.presentation.feature.about.fragment.AboutFragment;
import com.norneno.presentation.feature.basket.fragment.BasketFragment;
import com.norneno.presentation.feature.history.fragment.HistoryFragment;
import com.norneno.presentation.feature.main.adapter.LeftMenuAdapter;
import com.norneno.presentation.feature.main.dialog.ConfirmExitDialog;
import com.norneno.presentation.feature.menu.activity.CategoriesMenuActivity;
import com.norneno.presentation.feature.menu.activity.FoodsMenuActivity;
import com.norneno.presentation.feature.menu.fragment.CategoriesMenuFragment;
import com.norneno.presentation.feature.menu.fragment.ParentCategoriesMenuFragment;
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity;
import com.norneno.presentation.feature.sale.fragment.SalesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: a drawer of the main sections and the section shown, starting with the menu of the
 * chosen branch.
 */
public class MainActivity extends NorneNoBaseActivity {

    // 1 is taken by HistoryFragment, whose result arrives here and is handed on to it.
    private static final int REQUEST_CODE_MENU = 2;
    /**
     * Both request codes count only together with RESULT_OK in onActivityResult; any other result
     * code under these codes is passed to the current fragment.
     */
    private static final int REQUEST_CODE_PERSONAL_INFO = 3;

    private DrawerLayout drawerLayout;
    private LeftMenuAdapter leftMenuAdapter;
    /**
     * Holds the adapter's rows in the same order, because updateLeftMenu fills both from this
     * list, so an index here is the adapter position that showFragment checks.
     */
    private List<LeftMenuItem> leftMenuItems = new ArrayList<>();

    private Basket basket;
    private MenuFood menuFood;
    /**
     * Null until a section is first shown; onActivityResult checks for that before forwarding.
     */
    private BaseMainFragment currentFragment;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The basket is taken from the application object rather than created here; onBackPressed
        // reads it and clears it.
        basket = ((Globals) getApplication()).getBasket();

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        // Both accessibility strings are app_name; calling syncState after the listener is set
        // brings the toolbar icon in line with the drawer's current state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        RecyclerView leftMenuRecyclerView = (RecyclerView) findViewById(R.id.left_menu_recycler_view);
        leftMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        leftMenuAdapter = new LeftMenuAdapter();
        leftMenuAdapter.setListener(type -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            onSelection(type);
        });
        leftMenuRecyclerView.setAdapter(leftMenuAdapter);
        // This must follow the creation of leftMenuAdapter, since updateLeftMenu clears and
        // refills it.
        updateLeftMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        // menuFood is not saved with the instance state, so a recreated activity loads it again;
        // once it is loaded, returning to the activity does not reload it.
        if (menuFood == null) {
            loadMenu();
        }
    }

    /**
     * The district's name heads the list; About is listed only when the region has about text.
     */
    private void updateLeftMenu() {
        SettingsDao settingsDao = DataBaseHelper.getInstance(this).getSettingsDao();
        RegionalSettings regionalSettings = settingsDao.getRegionalSettings();
        String about = regionalSettings == null ? null : regionalSettings.getAbout();
        leftMenuItems.clear();
        // getDistrict's result is used without a null check, so a district must already be stored.
        // The header row has icon 0. Clearing the list first keeps repeated calls, such as the one
        // after each menu load, from stacking rows.
        leftMenuItems.add(new LeftMenuItem(TYPE_ITEM.HEADER, settingsDao.getDistrict().getName(), 0));
        leftMenuItems.addAll(new LeftMenuManager(this, about).getItems());
        leftMenuAdapter.clear();
        leftMenuAdapter.addAll(leftMenuItems);
    }

    private void loadMenu() {
        norneNoController.getFoodItems(new ErrorLoadListener<FoodItemsResponse>(this) {
            @Override
            public void onSuccess(FoodItemsResponse answer) {
                // Ingredients are attached to the foods before the foods are grouped; map's return
                // value is not used, so its work lands on the items that are passed in.
                new MapperIngredientInFood().map(answer.getItems(), answer.getIngredients());
                menuFood = new ReformatFoodsInCategoriesManager().run(answer.getItems(), answer.getCategories());
                // The drawer is rebuilt and the menu is shown even if the user opened another
                // section while the load ran, and showMenu then replaces that section.
                updateLeftMenu();
                showMenu();
            }
        });
    }

    private void onSelection(TYPE_ITEM type) {
        // HEADER has no case, so tapping the district row only closes the drawer.
        switch (type) {
            case MENU:
                showMenu();
                break;
            case STOCK:
                showFragment(SalesFragment.getInstance(), TYPE_ITEM.STOCK);
                break;
            case ORDER_HISTORY:
                showHistory();
                break;
            case BASKET:
                // The event is logged only on the drawer path; the menu and history callbacks open
                // the basket without logging it.
                BasketEvents.goToBasketFromLeftMenu(this);
                showBasket();
                break;
            case ABOUT:
                showFragment(AboutFragment.getInstance(), TYPE_ITEM.ABOUT);
                break;
        }
    }

    /**
     * The menu shows its parent categories when it has them, else the category list.
     */
    private void showMenu() {
        // With no menu yet, this only starts a load, and the load's success calls showMenu again.
        if (menuFood == null) {
            loadMenu();
        } else if (menuFood.isExistsParentCategories()) {
            ParentCategoriesMenuFragment fragment = ParentCategoriesMenuFragment.getInstance();
            fragment.setMenuFood(menuFood);
            fragment.setListenerCategory(this::openCategory);
            fragment.setListener(this::showBasket);
            showFragment(fragment, TYPE_ITEM.MENU);
        } else {
            CategoriesMenuFragment fragment = CategoriesMenuFragment.getInstance();
            fragment.setCategoryList(menuFood.getCategories());
            fragment.setListener(this::showBasket);
            showFragment(fragment, TYPE_ITEM.MENU);
        }
    }

    private void openCategory(CategoryFood category) {
        // A null or empty subcategory list opens the foods directly; a category with, say, two
        // subcategories opens the category screen instead. Both screens report back under
        // REQUEST_CODE_MENU, so an OK result from either one opens the basket.
        if (category.getSubCategories() != null && !category.getSubCategories().isEmpty()) {
            CategoriesMenuActivity.startActivityForResult(this, category, REQUEST_CODE_MENU);
        } else {
            FoodsMenuActivity.startActivityForResult(this, category, REQUEST_CODE_MENU);
        }
    }

    private void showBasket() {
        BasketFragment fragment = BasketFragment.getInstance();
        fragment.setListener(new BasketFragment.Listener() {
            @Override
            public void onGoToPersonalInfo(boolean pickup) {
                // pickup is passed on unchanged to the personal info screen.
                PersonalInfoActivity.startActivityForResult(MainActivity.this, REQUEST_CODE_PERSONAL_INFO, pickup);
            }

            @Override
            public void onGoToMenu() {
                showMenu();
            }
        });
        showFragment(fragment, TYPE_ITEM.BASKET);
    }

    private void showHistory() {
        HistoryFragment fragment = HistoryFragment.getInstance();
        fragment.setListener(new HistoryFragment.Listener() {
            @Override
            public void onGoToMenu() {
                showMenu();
            }

            @Override
            public void onGoToBasket() {
                showBasket();
            }
        });
        showFragment(fragment, TYPE_ITEM.ORDER_HISTORY);
    }

    private void showFragment(BaseMainFragment fragment, TYPE_ITEM type) {
        currentFragment = fragment;
        // commitAllowingStateLoss lets this run from result and network callbacks after the state
        // has been saved, at the cost that the change can be lost if the activity is later
        // restored.
        getFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commitAllowingStateLoss();
        setTitle(fragment.getTitleResId());
        // Every row whose type matches is checked; the header's HEADER type matches no section.
        for (int i = 0; i < leftMenuItems.size(); i++) {
            if (leftMenuItems.get(i).getType() == type) {
                leftMenuAdapter.setItemChecked(i);
            }
        }
    }

    /**
     * A category screen that asks for the basket and a sent order lead on; any other result only
     * refreshes the section shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_MENU && resultCode == RESULT_OK) {
            showBasket();
        } else if (requestCode == REQUEST_CODE_PERSONAL_INFO && resultCode == RESULT_OK) {
            showHistory();
        } else if (currentFragment != null) {
            // The fragment gets the result first and is then asked to refresh its data.
            currentFragment.onActivityResult(requestCode, resultCode, data);
            currentFragment.updateData();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first. Only with the drawer closed does a non-empty
        // basket ask for confirmation, and confirming empties the basket before the activity
        // finishes.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!basket.isEmpty()) {
            ConfirmExitDialog dialog = new ConfirmExitDialog(this);
            dialog.setListener(() -> {
                basket.clear();
                finish();
            });
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }
}
