/*
 * Shows food categories as expandable rows whose children are the foods of each category, built on
 * the expandable RecyclerView library adapter. The library asks for parent and child holders from
 * two layouts and binds each with its CategoryFood or Food item. Category rows toggle their own
 * expansion on tap and mirror that state with an arrow. Food rows pass the listener given to the
 * constructor on to each FoodItemView.
 */
package com.norneno.presentation.feature.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.norneno.R;
import com.norneno.data.dto.foods.CategoryFood;
import com.norneno.data.dto.foods.Food;
import com.norneno.presentation.feature.menu.view.FoodCategoryItemView;
import com.norneno.presentation.feature.menu.view.FoodItemView;

import java.util.List;

public class CategoriesMenuAdapter extends ExpandableRecyclerAdapter<CategoriesMenuAdapter.CategoriesViewHolder, CategoriesMenuAdapter.FoodsViewHolder> {
    private Context context;
    private FoodItemView.Listener listener;

    public CategoriesMenuAdapter(Context context, List<CategoryFood> itemList, FoodItemView.Listener foodListener) {
        super(itemList);
        this.context = context;
        this.listener = foodListener;
    }

    @Override
    public CategoriesViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        // The root of list_item_parent must be a FoodCategoryItemView, because the holder
        // constructor casts itemView to it.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_parent, parentViewGroup, false);
        return new CategoriesViewHolder(view);
    }

    @Override
    public FoodsViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_child, childViewGroup, false);
        return new FoodsViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(CategoriesViewHolder parentViewHolder, int parentPosition, ParentListItem parentListItem) {
        // The cast relies on the list handed to the constructor holding CategoryFood parents.
        parentViewHolder.populate((CategoryFood)parentListItem);
    }

    @Override
    public void onBindChildViewHolder(FoodsViewHolder childViewHolder, int position, Object childListItem) {
        // Children come from each parent's child list in the library and are cast here to Food.
        childViewHolder.populate((Food) childListItem);
    }

    /**
     * Wraps the library lookup, which indexes the flattened list of parents and expanded children,
     * so the result may be a CategoryFood or a Food.
     */
    public Object getListItemAt(int position) {
        return getListItem(position);
    }

    class CategoriesViewHolder extends ParentViewHolder {
        private FoodCategoryItemView categoryItemView;

        CategoriesViewHolder(View itemView) {
            super(itemView);
            categoryItemView = (FoodCategoryItemView) itemView;
        }

        private void populate(CategoryFood categoryFood) {
            categoryItemView.populate(categoryFood);
            // The click listener is set again on every bind because holders are recycled. It
            // collapses or expands according to the holder's current state.
            categoryItemView.setOnClickListener(view -> {
                if (isExpanded()) {
                    collapseView();
                } else {
                    expandView();
                }
            });
        }

        @Override
        public void setExpanded(boolean expanded) {
            super.setExpanded(expanded);
            // The library sets state this way without animation, for example on bind, so the arrow
            // jumps straight to its final rotation.
            categoryItemView.setRotationArrow(expanded);
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);
            // Runs on a toggle from a tap, so the arrow is animated rather than snapped.
            categoryItemView.startAnimationArrow(expanded);
        }
    }

    class FoodsViewHolder extends ChildViewHolder {
        private FoodItemView foodItemView;

        FoodsViewHolder(View itemView) {
            super(itemView);
            foodItemView = (FoodItemView) itemView;
        }

        private void populate(Food food) {
            foodItemView.populate(food, listener);
        }
    }
}
