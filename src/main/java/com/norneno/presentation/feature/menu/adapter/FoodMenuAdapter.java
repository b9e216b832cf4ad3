/*
 * Binds a flat list of Food items to rows built from the same child layout the expandable category
 * adapter uses, and hands one shared listener to every FoodItemView. The base RecyclerListAdapter
 * owns the list and calls onBindCustomViewHolder with each position, and the item is looked up
 * there with getItem.
 */
package com.norneno.presentation.feature.menu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norneno.R;
import com.norneno.data.dto.foods.Food;
import com.norneno.presentation.feature.menu.view.FoodItemView;
import com.norneno.uikit.recyclerlist.RecyclerListAdapter;

import java.util.List;

public class FoodMenuAdapter extends RecyclerListAdapter<Food, FoodMenuAdapter.FoodMenuViewHolder> {
    private FoodItemView.Listener listener;

    public FoodMenuAdapter(List<Food> listFood, FoodItemView.Listener listener) {
        super(listFood);
        this.listener = listener;
    }

    @Override
    protected void onBindCustomViewHolder(FoodMenuAdapter.FoodMenuViewHolder holder, int position) {
        holder.populate(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context. The layout root must be a FoodItemView for the
        // holder's cast to succeed.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_child, parent, false);
        return new FoodMenuViewHolder(view);
    }

    class FoodMenuViewHolder extends RecyclerView.ViewHolder {
        private FoodItemView foodItemView;

        FoodMenuViewHolder(View itemView) {
            super(itemView);
            foodItemView = (FoodItemView) itemView;
        }

        private void populate(Food item) {
            foodItemView.populate(item, listener);
        }
    }
}
