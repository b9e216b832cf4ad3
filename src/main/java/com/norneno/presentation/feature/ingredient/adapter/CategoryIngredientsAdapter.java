/*
 * A RecyclerListAdapter over ingredient categories in which each row is a HeaderIngredientView.
 * Binding hands the category, together with the one listener given at construction, to that view,
 * which does the rest of the display.
 */
package com.norneno.presentation.feature.ingredient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norneno.R;
import com.norneno.data.dto.foods.CategoryIngredient;
import com.norneno.presentation.feature.ingredient.view.AbsIngredientView;
import com.norneno.presentation.feature.ingredient.view.HeaderIngredientView;
import com.norneno.uikit.recyclerlist.RecyclerListAdapter;

import java.util.List;

/**
 * One row per ingredient group: its name above the list of its ingredients.
 */
public class CategoryIngredientsAdapter extends RecyclerListAdapter<CategoryIngredient, CategoryIngredientsAdapter.HeaderViewHolder> {

    /**
     * Set once in the constructor and shared by every row. A null listener is passed on to each
     * row unchanged.
     */
    private AbsIngredientView.Listener listener;

    /**
     * The categories list goes to the base adapter, which serves getItem.
     */
    public CategoryIngredientsAdapter(List<CategoryIngredient> categories, AbsIngredientView.Listener listener) {
        super(categories);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout root has to be a HeaderIngredientView, or the cast in HeaderViewHolder throws.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ingredient_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected void onBindCustomViewHolder(HeaderViewHolder holder, int position) {
        holder.populate(getItem(position));
    }

    /**
     * Non-static, so it can read the adapter's listener.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private HeaderIngredientView headerIngredientView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerIngredientView = (HeaderIngredientView) itemView;
        }

        /**
         * Runs on every bind, so a recycled header is filled again with its new category.
         */
        private void populate(CategoryIngredient category) {
            headerIngredientView.populate(category, listener);
        }
    }
}
