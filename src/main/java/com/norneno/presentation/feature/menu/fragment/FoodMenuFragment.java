/*
 * Shows one category's foods in a list where the user changes quantities and chosen parameters,
 * and passes each change to the app-wide basket. The caller must call setFoods before the view is
 * created, because onViewCreated reads the list and the toolbar title from it. On recreation only
 * the food list comes back from saved state. onResume copies the basket's items back onto the
 * foods through the mapper and redraws. The floating button logs the basket event and tells the
 * optional listener.
 */
package com.norneno.presentation.feature.menu.fragment;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.analytics.eventprovider.BasketEvents;
import com.norneno.analytics.eventprovider.FoodItemEvents;
import com.norneno.data.SettingsPrefs;
import com.norneno.data.dto.foods.CategoryFood;
import com.norneno.data.dto.foods.Food;
import com.norneno.domain.Basket;
import com.norneno.domain.Globals;
import com.norneno.domain.managers.DeliveryManager;
import com.norneno.domain.managers.menu.MapperCartItemInFood;
import com.norneno.presentation.base.fragment.BaseFragment;
import com.norneno.presentation.feature.ingredient.activity.IngredientsActivity;
import com.norneno.presentation.feature.menu.adapter.FoodMenuAdapter;
import com.norneno.presentation.feature.menu.dialog.ChooseFoodParametersDialog;
import com.norneno.presentation.feature.menu.view.FoodItemView;
import com.norneno.presentation.utils.SnackBarManagers;
import com.norneno.uikit.recyclerlist.NorneNoRecyclerView;
import com.norneno.uikit.snakbar.ExtendedSnackBar;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;

public class FoodMenuFragment extends BaseFragment {

    public static final String TAG = FoodMenuFragment.class.getCanonicalName();

    private static final String KEY_FOODS = "KEY_FOODS";

    /**
     * Used in onResume to bring food counts in line with what the basket holds.
     */
    private MapperCartItemInFood savingInFoodManager = new MapperCartItemInFood();
    private DeliveryManager deliveryManager = new DeliveryManager();

    private FoodMenuAdapter adapter;

    private Basket basket;

    private ArrayList<Food> foods;
    private String title;

    /**
     * Starts empty so that a button click with no listener set does nothing; setListener(null)
     * also leaves it empty.
     */
    private Optional<Listener> listenerOptional = Optional.empty();

    public static FoodMenuFragment getInstance() {
        return new FoodMenuFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The basket comes from the Application cast to Globals, so every screen works on the same
        // basket; any other Application class throws ClassCastException here.
        basket = ((Globals) getActivity().getApplication()).getBasket();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.food_menu_toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());

        // On recreation the serialized list replaces whatever setFoods supplied; on a first
        // creation the list from setFoods is used as is.
        if (savedInstanceState != null) {
            foods = (ArrayList<Food>) savedInstanceState.getSerializable(KEY_FOODS);
        }

        NorneNoRecyclerView foodMenuRecyclerView = (NorneNoRecyclerView) view.findViewById(R.id.food_menu_recycler_view);
        foodMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_to_basket);
        fab.attachToRecyclerView(foodMenuRecyclerView);
        fab.setOnClickListener(v -> {
            BasketEvents.goToBasketFromSubMenu(getActivity());
            listenerOptional.ifPresent(Listener::onGoToBasket);
        });

        adapter = new FoodMenuAdapter(foods, new FoodItemView.Listener() {
            @Override
            public void onPlusClick(Food food) {
                // Changes are refused only when the delivery manager reports not working and
                // pre-order mode is off; with pre-order on, items can be added while closed.
                if (deliveryManager.checkInNotWork(getActivity()) &&
                        !SettingsPrefs.isPreOrderMode(getActivity())) {
                    showMessage(R.string.error_shop_closed);
                    return;
                }
                FoodItemEvents.addFoodItemInMenu(getActivity());
                // The count is raised on the chosen parameter before the basket call, so the
                // basket receives the food with its new count.
                food.getChosenParameter().incCount();
                basket.addFoodItem(food);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onMinusClick(Food food) {
                if (deliveryManager.checkInNotWork(getActivity()) &&
                        !SettingsPrefs.isPreOrderMode(getActivity())) {
                    showMessage(R.string.error_shop_closed);
                    return;
                }
                // Counts never go below zero: a minus at 0 skips the analytics event, the basket
                // call and the redraw.
                if (food.getChosenParameter().getCount() > 0) {
                    FoodItemEvents.removeFoodItemInMenu(getActivity());
                    food.getChosenParameter().decCount();
                    // The same basket call as for plus is made here with the lowered count, e.g. 2
                    // becomes 1 and the basket gets the food at 1.
                    basket.addFoodItem(food);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onClickShowingIngredients(Food food) {
                showingIngredients(food);
            }

            @Override
            public void onClickShowingParameters(Food food) {
                showingParametersDialog(food);
            }
        });

        foodMenuRecyclerView.setAdapter(adapter);
    }

    private void showingParametersDialog(Food food) {
        ChooseFoodParametersDialog dialog = new ChooseFoodParametersDialog(
                getActivity(), food.getParameters());
        dialog.setListener(position -> {
            FoodItemEvents.changeFoodParameters(getActivity());
            // The dialog's position selects an entry of food.getParameters() as the chosen one,
            // and later plus and minus clicks act on that entry's count.
            food.setChosenParameters(position);
            adapter.notifyDataSetChanged();
        });
        dialog.show();
    }

    private void showingIngredients(Food food) {
        // Ingredients open only after at least one unit of the chosen parameter has been added; at
        // count 0 an error message is shown.
        if (food.getChosenParameter().getCount() == 0) {
            showMessage(R.string.error_need_add_food);
        } else {
            IngredientsActivity.startActivity(this, food);
        }
    }

    private void showMessage(@StringRes int message) {
        ExtendedSnackBar extendedSnackBar = new ExtendedSnackBar(getActivity(), message, Snackbar.LENGTH_SHORT);
        SnackBarManagers.show(extendedSnackBar.getSnackBar());
    }

    @Override
    public void onResume() {
        super.onResume();
        // foods is null if setFoods was never called, and adapter is null before onViewCreated, so
        // both are checked before syncing.
        if (foods != null && adapter != null) {
            savingInFoodManager.savingFoods(foods, basket.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the food list is saved; title is not, so after recreation it is null unless
        // setFoods is called again.
        outState.putSerializable(KEY_FOODS, foods);
    }

    public void setFoods(CategoryFood categoryFood) {
        // A new ArrayList holding the same Food objects, so count changes made here are also seen
        // through the category's own list.
        foods = new ArrayList<>(categoryFood.getFoods());
        title = categoryFood.getName();
    }

    public void setListener(Listener listener) {
        this.listenerOptional = Optional.ofNullable(listener);
    }

    public interface Listener {
        void onGoToBasket();
    }
}
