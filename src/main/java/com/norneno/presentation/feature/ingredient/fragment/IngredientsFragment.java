/*
 * Shows the ingredient categories of one food's chosen parameter as a list, and turns plus and
 * minus taps on ingredient rows into ingredient changes. getInstance serializes the food into the
 * fragment arguments. onViewCreated reads it back; if it is missing, the host activity is closed,
 * and otherwise the shared basket is taken from the application and the list is built. Every row
 * reports its taps through the single listener created in initView. That listener refuses changes
 * while the shop is not working and pre-order mode is off. Otherwise it asks the ingredients
 * manager to apply the change and hands the food to the basket again.
 */
package com.norneno.presentation.feature.ingredient.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norneno.R;
import com.norneno.analytics.eventprovider.FoodItemEvents;
import com.norneno.data.SettingsPrefs;
import com.norneno.data.dto.foods.CategoryIngredient;
import com.norneno.data.dto.foods.Food;
import com.norneno.data.dto.foods.Ingredient;
import com.norneno.domain.Basket;
import com.norneno.domain.Globals;
import com.norneno.domain.managers.DeliveryManager;
import com.norneno.domain.managers.IngredientsManager;
import com.norneno.presentation.feature.ingredient.adapter.CategoryIngredientsAdapter;
import com.norneno.presentation.feature.ingredient.view.AbsIngredientView;
import com.norneno.uikit.recyclerlist.NorneNoRecyclerView;

public class IngredientsFragment extends Fragment {

    public static final String TAG = IngredientsFragment.class.getCanonicalName();
    /**
     * Key under which the food travels in the arguments bundle. getInstance writes it and
     * onViewCreated reads it, so both must use this same key.
     */
    private static final String EXTRA_FOOD = "EXTRA_FOOD";

    /**
     * Each fragment instance creates its own managers at construction, so nothing here is shared
     * between fragments.
     */
    private IngredientsManager ingredientsManager = new IngredientsManager();
    private DeliveryManager deliveryManager = new DeliveryManager();

    /**
     * Comes from the Globals application object and is set only in onViewCreated, so it is null
     * until the view exists.
     */
    private Basket basket;
    private Food food;

    /**
     * The food goes into arguments rather than a constructor, because the framework keeps
     * arguments when it recreates the fragment.
     */
    public static IngredientsFragment getInstance(Food food) {
        IngredientsFragment ingredientsFragment = new IngredientsFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_FOOD, food);
        ingredientsFragment.setArguments(args);
        return ingredientsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_ingredient, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing food means nothing can be shown, so the whole activity is closed instead of
        // drawing an empty list.
        food = (Food) getArguments().getSerializable(EXTRA_FOOD);
        if (food == null) {
            getActivity().finish();
        } else {
            // This cast requires the application class to be Globals.
            basket = ((Globals) getActivity().getApplication()).getBasket();
            initView(view);
        }
    }

    private void initView(View view) {
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.choose_ingredients_toolbar);
        // Back navigation finishes the whole host activity rather than popping just this fragment.
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());

        // The layout view with this id must be a NorneNoRecyclerView, or the cast throws.
        final RecyclerView recyclerView = (NorneNoRecyclerView) view.findViewById(R.id.choose_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no item animator, rows notified after a count change redraw in place without a
        // fade.
        recyclerView.setItemAnimator(null);

        // The single listener below is passed down through the adapter to every ingredient row of
        // every category.
        final CategoryIngredientsAdapter adapter = new CategoryIngredientsAdapter(food.getChosenParameter().getCategories(), new AbsIngredientView.Listener() {
            @Override
            public void onPlusClick(CategoryIngredient categoryIngredient, Ingredient ingredient, AbsIngredientView.NotifyListener notifyListener) {
                // Changes are blocked only when both conditions hold. For example, a closed shop
                // with pre-order mode on still allows adding.
                if (deliveryManager.checkInNotWork(getActivity()) && !SettingsPrefs.isPreOrderMode(getActivity())) {
                    showMessage(R.string.error_shop_closed);
                } else {
                    // A non-zero result is used as a string resource explaining the refusal. Zero
                    // means the addition was accepted, so analytics are logged and the basket gets
                    // the food.
                    int resId = ingredientsManager.addIngredient(categoryIngredient, ingredient, notifyListener);
                    if (resId != 0) {
                        showMessage(resId);
                    } else {
                        FoodItemEvents.addIngredient(getActivity());
                        basket.addFoodItem(food);
                    }
                }
            }

            @Override
            public void onMinusClick(Ingredient ingredient, AbsIngredientView.NotifyListener notifyListener) {
                if (deliveryManager.checkInNotWork(getActivity()) && !SettingsPrefs.isPreOrderMode(getActivity())) {
                    showMessage(R.string.error_shop_closed);
                } else {
                    // A tap on an ingredient whose count is zero is ignored silently, with no
                    // analytics, manager call or basket update.
                    if (ingredient.getCount() != 0) {
                        FoodItemEvents.removeIngredient(getActivity());

                        ingredientsManager.removeIngredient(ingredient, notifyListener);
                        // After a removal, the basket receives the food through the same
                        // addFoodItem call used after an addition.
                        basket.addFoodItem(food);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The argument is a string resource id, not literal text.
     */
    private void showMessage(final int message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

}
