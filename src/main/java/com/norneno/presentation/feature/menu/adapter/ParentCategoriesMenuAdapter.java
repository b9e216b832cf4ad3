/*
 * Lists food categories as plain, non-expandable rows and reports a tapped category through an
 * optional listener. The base RecyclerListAdapter holds the list and calls onBindCustomViewHolder,
 * which fetches the item by position and hands it to the holder. Each holder wraps the
 * FoodCategoryItemView at the root of list_item_parent.
 */
package com.norneno.presentation.feature.menu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.data.dto.foods.CategoryFood;
import com.norneno.presentation.feature.menu.fragment.ParentCategoriesMenuFragment;
import com.norneno.presentation.feature.menu.view.FoodCategoryItemView;
import com.norneno.uikit.recyclerlist.RecyclerListAdapter;

import java.util.List;

public class ParentCategoriesMenuAdapter extends RecyclerListAdapter<CategoryFood, ParentCategoriesMenuAdapter.CategoriesFoodsViewHolder> {
    /**
     * Stays empty when the constructor gets a null listener, so clicks then do nothing.
     */
    private Optional<ParentCategoriesMenuFragment.ListenerCategory> listenerOptional = Optional.empty();

    public ParentCategoriesMenuAdapter(List<CategoryFood> listCategoriesFoods, ParentCategoriesMenuFragment.ListenerCategory listenerCategory) {
        super(listCategoriesFoods);
        listenerOptional = Optional.ofNullable(listenerCategory);
    }

    @Override
    protected void onBindCustomViewHolder(ParentCategoriesMenuAdapter.CategoriesFoodsViewHolder holder, int position) {
        holder.populate(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_parent, parent, false);
        return new CategoriesFoodsViewHolder(view);
    }

    class CategoriesFoodsViewHolder extends RecyclerView.ViewHolder {
        private FoodCategoryItemView categoryItemView;

        CategoriesFoodsViewHolder(View itemView) {
            super(itemView);
            categoryItemView = (FoodCategoryItemView) itemView;
        }

        public void populate(CategoryFood item) {
            categoryItemView.populate(item);
            // Set on every bind so the lambda captures the item this recycled holder now shows,
            // not the one from an earlier bind.
            categoryItemView.setOnClickListener(view ->
                    listenerOptional.ifPresent((listener) -> listener.onCategorySelected(item)));
        }
    }
}
