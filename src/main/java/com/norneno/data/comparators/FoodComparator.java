package com.norneno.data.comparators;

import com.norneno.data.dto.foods.Food;

import java.util.Comparator;

/**
 * Foods of a category in ascending index order; equal indexes keep their order.
 */
public class FoodComparator implements Comparator<Food> {
    @Override
    public int compare(Food first, Food second) {
        // Integer.compare, not a subtraction, so large or negative indexes cannot overflow.
        return Integer.compare(first.getIndex(), second.getIndex());
    }
}
