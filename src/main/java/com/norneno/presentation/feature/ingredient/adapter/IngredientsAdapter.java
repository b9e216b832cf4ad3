package com.norneno.presentation.feature.ingredient.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norneno.R;
import com.norneno.data.dto.foods.CategoryIngredient;
import com.norneno.data.dto.foods.Ingredient;
import com.norneno.presentation.feature.ingredient.view.AbsIngredientView;
import com.norneno.uikit.recyclerlist.RecyclerListAdapter;

/**
 * The ingredients of one group, each row the view its group's select type calls for: a counter, a
 * radio button (one_one) or a check box (all_one).
 */
public class IngredientsAdapter extends RecyclerListAdapter<Ingredient, IngredientsAdapter.IngredientViewHolder> {

    private CategoryIngredient category;
    private AbsIngredientView.Listener listener;
    /**
     * Refreshes every row, since choosing in a one_one group also clears the other rows.
     */
    private AbsIngredientView.NotifyListener notifyListener = this::notifyDataSetChanged;

    public IngredientsAdapter(CategoryIngredient category, AbsIngredientView.Listener listener) {
        // The rows are the category's own ingredient list, and the category must not be null,
        // since its select type is read again on every inflate.
        super(category.getIngredients());
        this.category = category;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row of a group has the same type, so the layout follows the group, not viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        return new IngredientViewHolder(view);
    }

    @LayoutRes
    private int getLayoutResId() {
        // ALL_UNLIMITED, ONE_UNLIMITED and any type not listed all get the counter row.
        switch (category.getSelectType()) {
            case ONE_ONE:
                return R.layout.list_item_ingredient_radio;
            case ALL_ONE:
                return R.layout.list_item_ingredient_check;
            case ALL_UNLIMITED:
            case ONE_UNLIMITED:
            default:
                return R.layout.list_item_ingredient_counter;
        }
    }

    @Override
    protected void onBindCustomViewHolder(IngredientViewHolder holder, int position) {
        holder.populate(getItem(position));
    }

    class IngredientViewHolder extends RecyclerView.ViewHolder {

        private AbsIngredientView ingredientView;

        IngredientViewHolder(View itemView) {
            super(itemView);
            // The layout roots are AbsIngredientView subclasses.
            ingredientView = (AbsIngredientView) itemView;
        }

        private void populate(Ingredient ingredient) {
            // Both listeners are set on every bind, so a recycled row always reports to this
            // adapter and to the listener it was built with.
            ingredientView.setListener(notifyListener);
            // The row gets the whole category as well as its ingredient, since the select type
            // decides how a choice behaves.
            ingredientView.populate(category, ingredient, listener);
        }
    }
}
