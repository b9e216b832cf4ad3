/*
 * Attaches ingredient categories to foods by id. The categories are first indexed into a
 * SparseArray keyed by category id. Each food's ingredient group ids are then looked up in the
 * food's own order and set as its ingredients, and ids without a matching category are dropped.
 */
package com.norneno.domain.managers.menu;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.norneno.data.dto.foods.CategoryIngredient;
import com.norneno.data.dto.foods.Food;

import java.util.List;

public class MapperIngredientInFood {

    public void map(List<Food> foods, List<CategoryIngredient> categoryIngredients) {
        // A null category list leaves every food untouched, and a food with null group ids is
        // skipped as well.
        if (categoryIngredients != null) {
            SparseArray<CategoryIngredient> categoriesIngredient = getGroupIngredient(categoryIngredients);
            for (Food food : foods) {
                if (food.getIngredientsGroupId() != null) {
                    List<CategoryIngredient> categories = Stream.of(food.getIngredientsGroupId())
                            .filter((id) -> categoriesIngredient.get(id) != null)
                            .map(categoriesIngredient::get).collect(Collectors.toList());
                    food.setIngredients(categories);
                }
            }
        }
    }

    private SparseArray<CategoryIngredient> getGroupIngredient(@NonNull List<CategoryIngredient> categoryIngredients) {
        SparseArray<CategoryIngredient> groupIngredients = new SparseArray<>();
        // If two categories share an id, the one put last wins.
        Stream.of(categoryIngredients).forEach((categoryIngredient) -> groupIngredients.put(categoryIngredient.getId(), categoryIngredient));
        return groupIngredients;
    }
}
