/*
 * Shows food categories in an expandable list, either as the top-level menu or as the sub-menu of
 * one parent category with its own toolbar. The caller picks the mode with setCategoryList or
 * setParentCategory before the view is built. Those calls fill the categories list, the
 * isSubFragment flag and the title, which onViewCreated reads and onSaveInstanceState stores. Plus
 * and minus clicks on item rows change the chosen parameter's count, pass the food to the
 * inherited basket and redraw the list. The hide-all menu item is made visible when at least one
 * category is expanded, and choosing it collapses them all.
 */
package com.norneno.presentation.feature.menu.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentWrapper;
import com.norneno.R;
import com.norneno.analytics.eventprovider.BasketEvents;
import com.norneno.analytics.eventprovider.FoodItemEvents;
import com.norneno.data.SettingsPrefs;
import com.norneno.data.dto.foods.CategoryFood;
import com.norneno.data.dto.foods.Food;
import com.norneno.domain.managers.menu.MapperCartItemInFood;
import com.norneno.presentation.base.fragment.BaseMenuFragment;
import com.norneno.presentation.feature.ingredient.activity.IngredientsActivity;
import com.norneno.presentation.feature.menu.adapter.CategoriesMenuAdapter;
import com.norneno.presentation.feature.menu.dialog.ChooseFoodParametersDialog;
import com.norneno.presentation.feature.menu.view.FoodItemView;
import com.norneno.presentation.utils.SnackBarManagers;
import com.norneno.uikit.recyclerlist.NorneNoRecyclerView;
import com.norneno.uikit.snakbar.ExtendedSnackBar;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class CategoriesMenuFragment extends BaseMenuFragment {

    public static final String TAG = CategoriesMenuFragment.class.getCanonicalName();

    private static final String KEY_CATEGORIES = "KEY_CATEGORIES";
    private static final String KEY_IS_SUB_FRAGMENT = "KEY_IS_SUB_FRAGMENT";

    private String title;

    private ArrayList<CategoryFood> categories;
    private CategoriesMenuAdapter categoriesMenuAdapter;

    private boolean isSubFragment;
    private MenuItem hideAllItem;

    /**
     * Only used in updateData, where it is given the category list together with the basket's
     * current items before the list is redrawn.
     */
    private MapperCartItemInFood savingInFoodManager = new MapperCartItemInFood();

    public static CategoriesMenuFragment getInstance() {
        return new CategoriesMenuFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and the hide-all item never reaches
        // the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The list and the flag are restored from the bundle first, so the base call, the
            // toolbar and the adapter below use the saved values rather than whatever the setters
            // left before recreation.
            categories = (ArrayList<CategoryFood>) savedInstanceState.getSerializable(KEY_CATEGORIES);
            isSubFragment = savedInstanceState.getBoolean(KEY_IS_SUB_FRAGMENT);
        }
        super.onViewCreated(view, savedInstanceState, isSubFragment);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.categories_menu_toolbar);
        View shadow = view.findViewById(R.id.menu_shadow);

        // In sub-menu mode the fragment's own toolbar carries the title, the hide-all item and a
        // navigation button that finishes the whole host activity. In top-level mode the toolbar
        // and shadow are hidden, and hide-all comes only from the options menu.
        if (isSubFragment) {
            toolbar.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
            toolbar.setTitle(title);
            toolbar.inflateMenu(R.menu.hide_all_category);
            hideAllItem = toolbar.getMenu().findItem(R.id.action_hide_all);
            toolbar.setOnMenuItemClickListener(item -> {
                boolean result = false;
                if (item.getItemId() == R.id.action_hide_all) {
                    hideAllCategory();
                    result = true;
                }
                return result;
            });
            toolbar.setNavigationOnClickListener(v -> getActivity().finish());
        } else {
            toolbar.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }

        NorneNoRecyclerView foodsRecyclerView = (NorneNoRecyclerView) view.findViewById(R.id.menu_expandable_recycler_view);
        foodsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_to_basket);
        fab.setVisibility(View.VISIBLE);
        fab.attachToRecyclerView(foodsRecyclerView);
        // The analytics event differs by mode. The listener is notified afterwards, and only if
        // one is present.
        fab.setOnClickListener(v -> {
            if (isSubFragment) {
                BasketEvents.goToBasketFromSubMenu(getActivity());
            } else {
                BasketEvents.goToBasketFromMainMenu(getActivity());
            }
            listenerOptional.ifPresent(Listener::onGoToBasket);
        });

        categoriesMenuAdapter = new CategoriesMenuAdapter(getActivity(), categories, new FoodItemView.Listener() {
            @Override
            public void onPlusClick(Food food) {
                // Adding is refused only when the delivery manager reports the shop as not working
                // and pre-order mode is off. With pre-order on, food can be added even while
                // closed.
                if (deliveryManager.checkInNotWork(getActivity()) && !SettingsPrefs.isPreOrderMode(getActivity())) {
                    showMessage(R.string.error_shop_closed);
                } else {
                    FoodItemEvents.addFoodItemInMenu(getActivity());
                    food.getChosenParameter().incCount();
                    basket.addFoodItem(food);
                    onBasketChange();
                }
            }

            @Override
            public void onMinusClick(Food food) {
                if (deliveryManager.checkInNotWork(getActivity()) && !SettingsPrefs.isPreOrderMode(getActivity())) {
                    showMessage(R.string.error_shop_closed);
                } else if (food.getChosenParameter().getCount() > 0) {
                    FoodItemEvents.removeFoodItemInMenu(getActivity());
                    food.getChosenParameter().decCount();
                    basket.addFoodItem(food);
                    onBasketChange();
                }
            }

            @Override
            public void onClickShowingIngredients(Food child) {
                showingIngredients(child);
            }

            @Override
            public void onClickShowingParameters(Food food) {
                showingParametersDialog(food);
            }
        });

        // Each expand or collapse recomputes whether hide-all should be visible.
        categoriesMenuAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int position) {
                checkVisibleHideAllItem();
            }

            @Override
            public void onListItemCollapsed(int position) {
                checkVisibleHideAllItem();
            }
        });

        foodsRecyclerView.setAdapter(categoriesMenuAdapter);
        checkIsClosed();
    }

    /**
     * The list is always redrawn, but the footer is refreshed only in top-level mode.
     */
    private void onBasketChange() {
        categoriesMenuAdapter.notifyDataSetChanged();
        if (!isSubFragment) {
            updateFooter();
        }
    }

    private void showingParametersDialog(Food child) {
        ChooseFoodParametersDialog dialog = new ChooseFoodParametersDialog(getActivity(), child.getParameters());
        // The dialog hands back an index into the food's parameters. Only the food's chosen
        // parameter changes here; the basket itself is not called.
        dialog.setListener(position -> {
            FoodItemEvents.changeFoodParameters(getActivity());
            child.setChosenParameters(position);
            onBasketChange();
        });
        dialog.show();
    }

    private void showingIngredients(Food child) {
        // Ingredients can be opened only after at least one unit of the chosen parameter has been
        // added.
        if (child.getChosenParameter().getCount() == 0) {
            showMessage(R.string.error_need_add_food);
        } else {
            IngredientsActivity.startActivity(this, child);
        }
    }

    private void showMessage(int resId) {
        ExtendedSnackBar extendedSnackBar = new ExtendedSnackBar(getActivity(), resId, Snackbar.LENGTH_SHORT);
        SnackBarManagers.show(extendedSnackBar.getSnackBar());
    }

    /**
     * Both null checks are needed: this can run from onCreateOptionsMenu before the adapter
     * exists, or from the expand listener before any menu item was found.
     */
    private void checkVisibleHideAllItem() {
        if (hideAllItem != null && categoriesMenuAdapter != null) {
            // The item is hidden first, then the flattened adapter list is scanned. Only
            // ParentWrapper entries are categories; child rows are skipped. For [collapsed parent,
            // expanded parent, child], the item becomes visible at index 1 and the loop stops.
            hideAllItem.setVisible(false);

            for (int i = 0; i < categoriesMenuAdapter.getItemCount(); i++) {
                Object item = categoriesMenuAdapter.getListItemAt(i);
                if (item instanceof ParentWrapper) {
                    ParentWrapper wrapper = (ParentWrapper) item;
                    if (wrapper.isExpanded()) {
                        hideAllItem.setVisible(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * hideAllItem is used without a null check. This is reached only from a click on that item, so
     * the item already exists.
     */
    private void hideAllCategory() {
        categoriesMenuAdapter.collapseAllParents();
        hideAllItem.setVisible(false);
        FoodItemEvents.collapseAllFoodItem(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Together with the restore in onViewCreated, this keeps the mode and list across
        // recreation, when the setters are not called again.
        outState.putSerializable(KEY_CATEGORIES, categories);
        outState.putBoolean(KEY_IS_SUB_FRAGMENT, isSubFragment);
    }

    /**
     * The sub-categories are copied into a new list, so later changes to the parent's list do not
     * reach this fragment. Call this before the view is created, because onViewCreated reads the
     * list, the flag and the title.
     */
    public void setParentCategory(CategoryFood categoryFood) {
        this.categories = new ArrayList<>(categoryFood.getSubCategories());
        isSubFragment = true;
        title = categoryFood.getName();
    }

    /**
     * Resets the mode to top-level. No title is set, since the toolbar is hidden in that mode.
     */
    public void setCategoryList(List<CategoryFood> categories) {
        this.categories = new ArrayList<>(categories);
        isSubFragment = false;
    }

    @Override
    public void updateData() {
        super.updateData();
        // updateData may run before the view and adapter exist. In that case only the base update
        // happens.
        if (categories != null && categoriesMenuAdapter != null) {
            savingInFoodManager.savingCategories(categories, basket.getItems());
            categoriesMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // hideAllItem is reassigned here, so when this runs after onViewCreated the host menu's
        // item is the one toggled from then on.
        inflater.inflate(R.menu.hide_all_category, menu);
        hideAllItem = menu.findItem(R.id.action_hide_all);
        checkVisibleHideAllItem();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Only the hide-all id is handled here. Every other item goes to the base class, which
        // decides the result.
        switch (item.getItemId()) {
            case R.id.action_hide_all:
                hideAllCategory();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
