/*
 * Shows the shared basket from the application object as a list and lets the user change item
 * counts, clear the basket, open an item's ingredients or go on to checkout. Every change to the
 * basket ends in onChangeBasket, which redraws the list and sets whether the checkout button and
 * the clear menu action are visible. The pickup flag comes from the adapter callback. It decides
 * which minimum sum the checkout click checks and is passed on to the host. Navigation out of the
 * screen goes through the optional host Listener, so clicks do nothing when none is set.
 */
package com.norneno.presentation.feature.basket.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.analytics.eventprovider.BasketEvents;
import com.norneno.analytics.eventprovider.EmptyScreenEvents;
import com.norneno.analytics.eventprovider.FoodItemEvents;
import com.norneno.data.dto.CartItem;
import com.norneno.domain.Basket;
import com.norneno.domain.Globals;
import com.norneno.domain.managers.SumManager;
import com.norneno.presentation.base.fragment.BaseMainFragment;
import com.norneno.presentation.feature.basket.adapter.BasketAdapter;
import com.norneno.presentation.feature.basket.dialog.ConfirmClearBasket;
import com.norneno.presentation.feature.basket.dialog.MinSumDialog;
import com.norneno.presentation.feature.ingredient.activity.IngredientsActivity;
import com.norneno.uikit.recyclerlist.NorneNoRecyclerView;

public class BasketFragment extends BaseMainFragment {

    private MenuItem basketClear;
    private BasketAdapter basketAdapter;

    private View goToPersonalButton;

    /**
     * Fetched from the application object in onViewCreated, so any method that reads it assumes
     * the view has already been created.
     */
    private Basket basket;
    /**
     * Stays empty until setListener is called, and navigation requests are dropped while it is
     * empty.
     */
    private Optional<Listener> listenerOptional = Optional.empty();
    private SumManager sumManager = new SumManager();
    /**
     * Starts in delivery mode and changes only through the adapter's onChangePickupMode.
     */
    private boolean isPickupModeActive = false;

    public interface Listener {
        void onGoToPersonalInfo(boolean pickup);

        void onGoToMenu();
    }

    public BasketFragment() {

    }

    public static BasketFragment getInstance() {
        return new BasketFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the clear action does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_basket, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        basket = ((Globals) getActivity().getApplication()).getBasket();

        NorneNoRecyclerView basketRecyclerView = (NorneNoRecyclerView) view.findViewById(R.id.basket_recyclerView);
        basketRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        basketRecyclerView.setEmptyView(view.findViewById(R.id.empty_view_basket));

        goToPersonalButton = view.findViewById(R.id.basket_go_to_personal_info);
        // Checkout goes ahead only when the basket reaches the minimum sum for the current mode;
        // otherwise the dialog explains the shortfall.
        goToPersonalButton.setOnClickListener(v -> {
            if (sumManager.checkMinSum(getActivity(), basket, isPickupModeActive)) {
                listenerOptional.ifPresent(listener -> listener.onGoToPersonalInfo(isPickupModeActive));
            } else {
                showMinSumDialog();
            }
        });

        view.findViewById(R.id.basket_go_to_menu)
                .setOnClickListener(v -> {
                    EmptyScreenEvents.goToMenuFromBasket(getActivity());
                    listenerOptional.ifPresent(Listener::onGoToMenu);
                });

        basketAdapter = new BasketAdapter(getActivity(), basket);
        basketAdapter.setListener(new BasketAdapter.Listener() {
            @Override
            public void onPlusClick(CartItem cartItem) {
                FoodItemEvents.addFoodItemInBasket(getActivity());
                // Counts are changed in place on the item's parameter, and onChangeBasket then
                // refreshes the whole list rather than one row.
                cartItem.getParameter().incCount();
                onChangeBasket();
            }

            @Override
            public void onMinusClick(CartItem cartItem) {
                FoodItemEvents.removeFoodItemInBasket(getActivity());
                cartItem.getParameter().decCount();
                // the last unit was removed, so the item leaves the basket
                if (cartItem.getParameter().getCount() == 0) {
                    basket.removeItem(cartItem);
                }
                onChangeBasket();
            }

            @Override
            public void onClickShowingIngredients(CartItem cartItem) {
                showIngredients(cartItem);
            }

            @Override
            public void onChangePickupMode(boolean isNewPickupModeState) {
                // Only stored here; it takes effect at the next checkout click.
                isPickupModeActive = isNewPickupModeState;
            }

        });

        basketRecyclerView.setAdapter(basketAdapter);
    }

    private void showMinSumDialog() {
        BasketEvents.showMinSumDialog(getActivity());

        MinSumDialog dialog = new MinSumDialog(getActivity(), basket, isPickupModeActive);
        dialog.setListener(new MinSumDialog.Listener() {
            @Override
            public void onGoMenu() {
                BasketEvents.goToMenuFromMinSumDialog(getActivity());
                listenerOptional.ifPresent(Listener::onGoToMenu);
            }

            @Override
            public void onCloseDialog() {
                BasketEvents.closeMinSumDialog(getActivity());
            }
        });
        dialog.show();
    }

    private void showIngredients(CartItem cartItem) {
        IngredientsActivity.startActivity(this, cartItem.getFood());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, because the shared basket may have changed
        // while another screen was shown.
        updateData();
    }

    private void updateFooter() {
        // Hides checkout for an empty basket; the recycler view's empty view covers the list
        // itself.
        goToPersonalButton.setVisibility(!basket.isEmpty()
                ? View.VISIBLE
                : View.GONE);

        // The menu can be created after the first refresh, so this may still be null;
        // onCreateOptionsMenu then sets the visibility itself.
        if (basketClear != null) {
            basketClear.setVisible(!basket.isEmpty());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.basket, menu);
        basketClear = menu.findItem(R.id.action_basket_clear);
        // Relies on basket already being loaded in onViewCreated.
        basketClear.setVisible(!basket.isEmpty());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The clear action counts as handled; any other item is passed to the superclass.
        boolean returnVal = true;
        switch (item.getItemId()) {
            case R.id.action_basket_clear:
                showDialogClearBasket();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }

    private void showDialogClearBasket() {
        BasketEvents.showingClearBasketDialog(getActivity());

        ConfirmClearBasket dialog = new ConfirmClearBasket(getActivity());
        dialog.setListener(new ConfirmClearBasket.Listener() {
            @Override
            public void onPositiveButtonClick() {
                // The basket is emptied only after the user confirms.
                basket.clear();
                onChangeBasket();

                BasketEvents.clearBasketPositive(getActivity());
            }

            @Override
            public void onNegativeButtonClick() {
                BasketEvents.clearBasketNegative(getActivity());
            }
        });
        dialog.show();
    }

    @Override
    public int getTitleResId() {
        return R.string.title_basket;
    }

    @Override
    public void updateData() {
        onChangeBasket();
    }

    private void onChangeBasket() {
        // The adapter exists only after onViewCreated, so an updateData call before then does
        // nothing instead of touching missing views.
        if (basketAdapter != null) {
            basketAdapter.notifyDataSetChanged();
            updateFooter();
        }
    }

    public void setListener(Listener listener) {
        // Passing null resets the listener to empty rather than storing null.
        this.listenerOptional = Optional.ofNullable(listener);
    }
}
