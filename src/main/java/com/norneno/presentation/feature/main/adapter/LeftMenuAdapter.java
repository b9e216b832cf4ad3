/*
 * Shows a left menu list where items of type HEADER are drawn by a header view and every other
 * item by an item view. Each non-header row gets a click handler that passes its item type to an
 * optional listener. One selected position is kept; the row bound at that position is shown
 * activated, and setItemChecked moves it and rebinds every row.
 */
package com.norneno.presentation.feature.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.data.dto.leftmenu.LeftMenuItem;
import com.norneno.data.dto.leftmenu.TYPE_ITEM;
import com.norneno.presentation.feature.main.view.LeftMenuHeaderView;
import com.norneno.presentation.feature.main.view.LeftMenuItemView;
import com.norneno.uikit.recyclerlist.RecyclerListAdapter;

public class LeftMenuAdapter extends RecyclerListAdapter<LeftMenuItem, LeftMenuAdapter.LeftMenuItemViewHolder> {

    /**
     * Called with the type of the clicked non-header row; header rows never get a click handler
     * here.
     */
    public interface Listener {
        void onSelection(TYPE_ITEM type);
    }

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_OTHER = 1;

    /**
     * Starts at 0, so if row 0 is the header, no item row is activated until setItemChecked is
     * called.
     */
    private int selectedItemPosition;
    /**
     * Empty until setListener is called, so clicks made before that do nothing.
     */
    private Optional<Listener> listenerOptional = Optional.empty();

    @Override
    public int getItemViewType(int position) {
        // Only HEADER maps to the header view type; all other types share the item layout.
        if (getItem(position).getType() == TYPE_ITEM.HEADER) {
            return VIEW_TYPE_HEADER;
        }

        return VIEW_TYPE_OTHER;
    }

    @Override
    protected void onBindCustomViewHolder(LeftMenuItemViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The root of each inflated layout must be the view class its holder casts itemView to, or
        // the holder constructor throws ClassCastException.
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_left_menu, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_left_menu, parent, false);
            holder = new LeftMenuItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts hold because onCreateViewHolder chose the holder class from the same
        // getItemViewType result for this position.
        if (getItemViewType(position) == VIEW_TYPE_OTHER) {
            ((LeftMenuItemViewHolder) holder).populate(getItem(position), selectedItemPosition == position);
        } else {
            ((HeaderViewHolder) holder).populate(getItem(position));
        }
    }

    /**
     * Every row is rebound so that both the old and the new selection repaint; moving from 2 to 3
     * clears row 2 and activates row 3.
     */
    public void setItemChecked(int activeItemPosition) {
        this.selectedItemPosition = activeItemPosition;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        // Passing null clears the listener, which turns clicks back into no-ops.
        this.listenerOptional = Optional.ofNullable(listener);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private LeftMenuHeaderView leftMenuHeaderView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            this.leftMenuHeaderView = (LeftMenuHeaderView) itemView;
        }

        private void populate(LeftMenuItem item) {
            leftMenuHeaderView.populate(item);
        }
    }

    class LeftMenuItemViewHolder extends RecyclerView.ViewHolder {

        private LeftMenuItemView leftMenuItemView;

        LeftMenuItemViewHolder(View itemView) {
            super(itemView);
            this.leftMenuItemView = (LeftMenuItemView) itemView;
        }

        private void populate(LeftMenuItem item, boolean isActivated) {
            leftMenuItemView.populate(item);
            leftMenuItemView.setActivated(isActivated);

            // The handler is replaced on each bind so a recycled view reports its current item's
            // type, and the listener is read at click time so a later setListener still applies.
            leftMenuItemView.setOnClickListener(view ->
                    listenerOptional.ifPresent(listener -> listener.onSelection(item.getType()))
            );
        }
    }

}
