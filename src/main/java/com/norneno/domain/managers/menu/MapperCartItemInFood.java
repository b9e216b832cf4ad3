/*
 * Copies cart state onto menu foods in place: for each cart item, every food parameter whose id
 * equals the item's food parameter id takes the item's parameter count. When both parameters have
 * ingredients, ingredient counts are also copied, matching categories by id and then ingredients
 * by id. savingCategories gathers the foods of all categories and passes them to savingFoods. An
 * empty cart resets every parameter count to zero instead. With a non-empty cart, parameters that
 * match no cart item keep their previous counts.
 */
package com.norneno.domain.managers.menu;

import com.annimon.stream.Stream;
import com.norneno.data.dto.CartItem;
import com.norneno.data.dto.foods.CategoryFood;
import com.norneno.data.dto.foods.CategoryIngredient;
import com.norneno.data.dto.foods.Food;
import com.norneno.data.dto.foods.FoodParameter;
import com.norneno.data.dto.foods.Ingredient;

import java.util.ArrayList;
import java.util.List;

public class MapperCartItemInFood {


    public void savingCategories(List<CategoryFood> categories, List<CartItem> cartItems) {
        List<Food> foods = new ArrayList<>();
        // Foods are added by reference, so the updates made in savingFoods land on the categories'
        // own food objects.
        Stream.of(categories).forEach((categoryFood) -> foods.addAll(categoryFood.getFoods()));
        savingFoods(foods, cartItems);
    }

    public void savingFoods(List<Food> foods, List<CartItem> cartItems) {
        if (cartItems.isEmpty()) {
            clear(foods);
        } else {
            // If two cart items carry the same parameter id, the later item's count and
            // ingredients overwrite the earlier one's.
            for (CartItem cartItem : cartItems) {
                Stream.of(foods).forEach((food) -> saveParameters(food, cartItem));
            }
        }
    }


    private void saveParameters(Food food, CartItem cartItem) {
        for (FoodParameter parameter : food.getParameters()) {
            if (parameter.getParameterId() == cartItem.getFoodParameterId()) {
                parameter.setCount(cartItem.getParameter().getCount());
                saveCategoryIngredients(parameter, cartItem.getParameter());
            }
        }
    }


    private void saveCategoryIngredients(FoodParameter newParameter, FoodParameter oldParameter) {
        // Both parameters must carry ingredients; otherwise the menu parameter keeps its own
        // ingredient counts.
        if (newParameter.isHaveIngredients() && oldParameter.isHaveIngredients()) {
            for (CategoryIngredient newCategory : newParameter.getCategories()) {
                for (CategoryIngredient oldCategory : oldParameter.getCategories()) {
                    if (newCategory.getId() == oldCategory.getId()) {
                        saveIngredients(newCategory.getIngredients(), oldCategory.getIngredients());
                        break;
                    }
                }
            }
        }
    }

    private void saveIngredients(List<Ingredient> newIngredients, List<Ingredient> oldIngredients) {
        for (Ingredient ingredient : newIngredients) {
            for (Ingredient oldIngredient : oldIngredients) {
                if (ingredient.getId() == oldIngredient.getId()) {
                    // A menu ingredient with no id match in the cart list keeps its current count.
                    ingredient.setCount(oldIngredient.getCount());
                    break;
                }
            }
        }
    }

    private void clear(List<Food> foods) {
        for (Food food : foods) {
            // Only parameter counts are zeroed; ingredient counts inside categories stay as they
            // were.
            Stream.of(food.getParameters()).forEach((parameter) -> parameter.setCount(0));
        }
    }
}
