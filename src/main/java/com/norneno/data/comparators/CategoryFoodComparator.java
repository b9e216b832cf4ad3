/*
 * Orders menu categories by ascending id.
 */
package com.norneno.data.comparators;

import com.norneno.data.dto.foods.CategoryFood;

import java.util.Comparator;

/**
 * Menu categories in ascending id order.
 */
public class CategoryFoodComparator implements Comparator<CategoryFood> {
    @Override
    public int compare(CategoryFood first, CategoryFood second) {
        // Integer.compare gives only the sign, so ids far apart cannot overflow the way
        // subtracting them could.
        return Integer.compare(first.getId(), second.getId());
    }
}
