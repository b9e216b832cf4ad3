/*
 * Turns a flat food list and a category list into a MenuFood. Foods are grouped by category id,
 * sorted, and attached to their categories along with each category's in-price flag. The
 * categories are then laid out either as one flat sorted list or as sorted parents that hold
 * sorted subcategories. The category list passed to run is changed in place: it receives the
 * foods, and child categories without foods are removed from it.
 */
package com.norneno.domain.managers.menu;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.norneno.data.comparators.CategoryFoodComparator;
import com.norneno.data.comparators.FoodComparator;
import com.norneno.data.dto.foods.CategoryFood;
import com.norneno.data.dto.foods.Food;
import com.norneno.data.dto.foods.MenuFood;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReformatFoodsInCategoriesManager {

    private CategoryFoodComparator categoryFoodComparator;
    private FoodComparator foodComparator;

    public ReformatFoodsInCategoriesManager() {
        categoryFoodComparator = new CategoryFoodComparator();
        foodComparator = new FoodComparator();
    }

    public MenuFood run(List<Food> foods, List<CategoryFood> categories) {
        Map<Integer, List<Food>> categoriesFoods = getCategoriesFoods(foods);
        setFoodsInCategory(categories, categoriesFoods);
        return createMenuFood(categories);
    }

    private Map<Integer, List<Food>> getCategoriesFoods(List<Food> foods) {
        Map<Integer, List<Food>> categoryFoods = new HashMap<>();
        for (Food food : foods) {
            Integer keyCategoryId = food.getCategoryId();
            List<Food> foodsOfCategory = categoryFoods.get(keyCategoryId);
            if (foodsOfCategory == null) {
                foodsOfCategory = new ArrayList<>();
            }
            foodsOfCategory.add(food);
            // The put is needed for a newly created list; for an existing list it stores the same
            // reference again.
            categoryFoods.put(keyCategoryId, foodsOfCategory);
        }
        return categoryFoods;
    }

    private void setFoodsInCategory(List<CategoryFood> categories, Map<Integer, List<Food>> categoriesFoods) {
        for (CategoryFood categoryFood : categories) {
            List<Food> foodList = categoriesFoods.get(categoryFood.getId());
            // A category with no grouped foods keeps whatever foods list it already had.
            if (foodList != null && !foodList.isEmpty()) {
                sortFoods(foodList);
                Stream.of(foodList).forEach((food) -> food.setInPrice(categoryFood.isInPrice()));
                categoryFood.setFoods(foodList);
            }
        }
    }

    private MenuFood createMenuFood(List<CategoryFood> categories) {
        Map<Integer, CategoryFood> parentCategories = getParentCategories(categories);
        // Besides building the map, this removes child categories without foods from the caller's
        // list, which also shapes the flat result below.
        Map<Integer, List<CategoryFood>> childCategories = getChildCategories(categories);
        // No child category with foods exists, so the flat list is returned. Parents without foods
        // stay in it.
        if (childCategories.isEmpty()) {
            sortCategories(categories);
            return new MenuFood(categories, false);
        }
        // An explicit iterator is used so that remove() on the values view also drops the parent
        // from the map.
        for (Iterator<CategoryFood> iterator = parentCategories.values().iterator(); iterator.hasNext(); ) {
            CategoryFood categoryFood = iterator.next();
            List<CategoryFood> children = childCategories.get(categoryFood.getId());
            // drop parents that have neither subcategories nor foods of their own
            if ((children == null || children.isEmpty()) && (categoryFood.getFoods() == null || categoryFood.getFoods().isEmpty())) {
                iterator.remove();
                continue;
            }
            // children may be null for a parent that has its own foods; sortCategories tolerates
            // null.
            sortCategories(children);
            categoryFood.setSubCategories(children);
        }
        // HashMap values come out in no set order, so the combined list is sorted afterwards.
        List<CategoryFood> result = new ArrayList<>();
        result.addAll(parentCategories.values());
        sortCategories(result);
        // The true flag marks the nested parent and subcategory layout.
        return new MenuFood(result, true);
    }

    private Map<Integer, CategoryFood> getParentCategories(List<CategoryFood> categories) {
        Map<Integer, CategoryFood> parentCategories = new HashMap<>();
        Stream.of(categories).filter(CategoryFood::isNotExistsParent).
                forEach((item) -> parentCategories.put(item.getId(), item));
        return parentCategories;
    }

    private Map<Integer, List<CategoryFood>> getChildCategories(List<CategoryFood> categories) {
        Map<Integer, List<CategoryFood>> childCategories = new HashMap<>();
        for (Iterator<CategoryFood> iterator = categories.iterator(); iterator.hasNext(); ) {
            CategoryFood categoryFood = iterator.next();
            if (!categoryFood.isNotExistsParent()) {
                // Child categories without foods are removed here and never become subcategories.
                if (categoryFood.getFoods() == null || categoryFood.getFoods().isEmpty()) {
                    iterator.remove();
                    continue;
                }
                // Example: children with parent id 3 and ids 7 and 8 give {3: [7, 8]} in list
                // order. A parent id that has no parent category is never looked up later.
                List<CategoryFood> children = childCategories.get(categoryFood.getParentId());
                if (children == null) {
                    children = new ArrayList<>();
                }
                children.add(categoryFood);
                childCategories.put(categoryFood.getParentId(), children);
            }
        }
        return childCategories;
    }

    private void sortCategories(List<CategoryFood> categories) {
        // A null list arrives from createMenuFood for a parent that has its own foods but no
        // children.
        if (categories != null) {
            Collections.sort(categories, categoryFoodComparator);
        }
    }

    private void sortFoods(@NonNull List<Food> foods) {
        Collections.sort(foods, foodComparator);
    }
}
