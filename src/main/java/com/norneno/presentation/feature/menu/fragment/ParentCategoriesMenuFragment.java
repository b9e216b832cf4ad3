/*
 * Shows the top-level menu categories in a list and hands a tapped category to ListenerCategory.
 * Call setMenuFood and setListenerCategory before the view is created, because onViewCreated
 * builds the adapter from both. On recreation menuFood is read back from saved state, but the
 * category listener is not saved.
 */
package com.norneno.presentation.feature.menu.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norneno.R;
import com.norneno.analytics.eventprovider.BasketEvents;
import com.norneno.data.dto.foods.CategoryFood;
import com.norneno.data.dto.foods.MenuFood;
import com.norneno.presentation.base.fragment.BaseMenuFragment;
import com.norneno.presentation.feature.menu.adapter.ParentCategoriesMenuAdapter;
import com.norneno.uikit.recyclerlist.NorneNoRecyclerView;
import com.melnykov.fab.FloatingActionButton;

public class ParentCategoriesMenuFragment extends BaseMenuFragment {

    private static final String KEY_MENU_FOOD = "KEY_MENU_FOOD";

    private MenuFood menuFood;
    private ListenerCategory listenerCategory;

    public static ParentCategoriesMenuFragment getInstance() {
        return new ParentCategoriesMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categories_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Calls the three-argument variant of the base class's onViewCreated with false.
        super.onViewCreated(view, savedInstanceState, false);

        // If there is no saved state and setMenuFood was never called, menuFood stays null and
        // getCategories below throws NullPointerException.
        if (savedInstanceState != null) {
            menuFood = (MenuFood) savedInstanceState.getSerializable(KEY_MENU_FOOD);
        }

        NorneNoRecyclerView foodsRecyclerView = (NorneNoRecyclerView) view.findViewById(R.id.menu_recycler_view);
        foodsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_to_basket);
        fab.attachToRecyclerView(foodsRecyclerView);
        fab.setOnClickListener(v -> {
            BasketEvents.goToBasketFromMainMenu(getActivity());
            // listenerOptional is inherited from BaseMenuFragment and is used here the same way as
            // in the food menu's button.
            listenerOptional.ifPresent(Listener::onGoToBasket);
        });

        ParentCategoriesMenuAdapter adapter = new ParentCategoriesMenuAdapter(
                menuFood.getCategories(), listenerCategory);
        foodsRecyclerView.setAdapter(adapter);

        checkIsClosed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the whole MenuFood lets a recreated fragment rebuild its list without another
        // setMenuFood call.
        outState.putSerializable(KEY_MENU_FOOD, menuFood);
    }

    public void setMenuFood(MenuFood menuFood) {
        this.menuFood = menuFood;
    }

    public void setListenerCategory(ListenerCategory listenerCategory) {
        this.listenerCategory = listenerCategory;
    }

    public interface ListenerCategory {
        void onCategorySelected(CategoryFood categoryFood);
    }
}
