/*
 * Shows a basket's cart items as list rows followed by one price footer row, using a Basket and
 * regional settings read once from the database in the constructor. getItemCount adds the footer
 * only when there are items. getItemViewType gives item rows to positions inside the data list and
 * the footer to the position just past its end. onCreateViewHolder and onBindViewHolder turn those
 * types into the matching holder and view. Each holder casts its inflated root to a custom view
 * and passes it the listener set through setListener, and the footer forwards pickup-mode changes
 * to that listener.
 */
package com.norneno.presentation.feature.basket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.data.db.DataBaseHelper;
import com.norneno.data.dto.CartItem;
import com.norneno.data.dto.RegionalSettings;
import com.norneno.domain.Basket;
import com.norneno.presentation.feature.basket.view.BasketFooterView;
import com.norneno.presentation.feature.basket.view.CartItemView;
import com.norneno.uikit.recyclerlist.RecyclerListAdapter;

public class BasketAdapter extends RecyclerListAdapter<CartItem, BasketAdapter.ItemViewHolder> {

    /**
     * The footer reads the whole basket, not only the item list handed to the superclass.
     */
    private Basket basket;
    /**
     * Read once in the constructor and reused for every footer bind.
     */
    private RegionalSettings regionalSettings;

    private Optional<Listener> listenerOptional = Optional.empty();

    private final static int VIEW_TYPE_PRICE = 0;
    private final static int VIEW_TYPE_ITEM = 1;

    public BasketAdapter(Context context, Basket basket) {
        super(basket.getItems());
        this.basket = basket;
        regionalSettings = DataBaseHelper.getInstance(context).getSettingsDao().getRegionalSettings();
    }

    @Override
    public int getItemCount() {
        int result = super.getItemCount();
        // a non-empty basket gets one extra row for the price footer
        if (result == 0) {
            return 0;
        } else {
            return result + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items getItemCount is 4, so positions 0 to 2 are items and position 3, equal to
        // data.size(), is the footer.
        return position < data.size() ? VIEW_TYPE_ITEM : VIEW_TYPE_PRICE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_basket, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == VIEW_TYPE_PRICE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_basket_price, parent, false);
            holder = new FooterViewHolder(view);
        } else {
            // Only the two types returned by getItemViewType are expected here.
            throw new IllegalArgumentException("viewType = " + viewType + " not support!");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position so each cast matches the holder class created
        // for that type in onCreateViewHolder.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ((ItemViewHolder) holder).populate(getItem(position));
        } else {
            ((FooterViewHolder) holder).populate();
        }
    }

    @Override
    protected void onBindCustomViewHolder(ItemViewHolder itemViewHolder, int position) {

    }

    public void setListener(Listener listener) {
        // A null listener leaves the optional empty, so pickup-mode changes from the footer are
        // ignored.
        listenerOptional = Optional.ofNullable(listener);
    }

    /**
     * Adds the footer's pickup-mode switch to the cart item callbacks, so one object can serve
     * every row.
     */
    public interface Listener extends CartItemView.Listener {
        void onChangePickupMode(boolean isPickupModeActive);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private CartItemView cartItemView;

        ItemViewHolder(View itemView) {
            super(itemView);
            // The root of list_item_basket must be a CartItemView, or this cast throws
            // ClassCastException.
            cartItemView = (CartItemView) itemView;
        }

        private void populate(CartItem item) {
            cartItemView.populate(item, listenerOptional.get());
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        private BasketFooterView basketFooterView;

        FooterViewHolder(View itemView) {
            super(itemView);
            // The root of list_item_basket_price must be a BasketFooterView for this cast to
            // succeed.
            basketFooterView = (BasketFooterView) itemView;
        }

        private void populate() {
            // The listener is looked up when the mode changes, not when the row is bound, so a
            // listener set later still gets the event.
            basketFooterView.populate(basket, regionalSettings, (isPickupModeActive) -> listenerOptional
                    .ifPresent(listener -> listener.onChangePickupMode(isPickupModeActive)));
        }
    }
}
