/*
 * Shows a list of Sale objects in a RecyclerView. Each row is inflated from list_item_sale,
 * wrapped in a SalesViewHolder, and filled by passing that row's Sale to SalesItemView.populate.
 */
package com.norneno.presentation.feature.sale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norneno.R;
import com.norneno.data.dto.Sale;
import com.norneno.presentation.feature.sale.view.SalesItemView;
import com.norneno.uikit.recyclerlist.RecyclerListAdapter;

import java.util.List;

public class SalesAdapter extends RecyclerListAdapter<Sale, SalesAdapter.SalesViewHolder> {

    public SalesAdapter(List<Sale> sales) {
        super(sales);
    }

    @Override
    protected void onBindCustomViewHolder(SalesViewHolder holder, int position) {
        // Binding hands all field setting to the row view, so a recycled row is fully overwritten
        // with the new item.
        holder.populate(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sale, parent, false);
        return new SalesViewHolder(view);
    }

    class SalesViewHolder extends RecyclerView.ViewHolder {

        private SalesItemView salesItemView;

        SalesViewHolder(View itemView) {
            super(itemView);
            // The root of list_item_sale must be a SalesItemView, or this cast throws
            // ClassCastException.
            salesItemView = (SalesItemView) itemView;
        }

        private void populate(Sale item) {
            salesItemView.populate(item);
        }
    }
}
