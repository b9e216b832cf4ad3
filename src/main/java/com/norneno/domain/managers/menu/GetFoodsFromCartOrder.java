package com.norneno.domain.managers.menu;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.norneno.data.dto.foods.CategoryFood;
import com.norneno.data.dto.foods.CategoryIngredient;
import com.norneno.data.dto.foods.Food;
import com.norneno.data.dto.foods.FoodParameter;
import com.norneno.data.dto.foods.Ingredient;
import com.norneno.data.dto.history.CartOrder;
import com.norneno.data.dto.history.CartOrderItem;
import com.norneno.data.ws.response.FoodItemsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds basket foods from a past order by matching its items against a fresh menu response; each
 * Food returned is a copy of the response's food, so items of the same food stay apart.
 */
public class GetFoodsFromCartOrder {

    private GetFoodsFromCartOrder() {
    }

    public static List<Food> getFoodsFromCartOrder(CartOrder cartOrder, FoodItemsResponse response) {
        List<Food> foodsForBasket = new ArrayList<>();
        Food food;
        // An item with no matching parameter in the response is silently dropped, so the result
        // can be shorter than the order.
        for (CartOrderItem item : cartOrder.getItems()) {
            food = getFoodFromCartOrderItem(item, response);
            if (food != null)
                foodsForBasket.add(food);
        }
        // The in-price flag is taken from the response categories only when something matched; an
        // empty order or no matches returns an empty list.
        if (!foodsForBasket.isEmpty()) {
            setInPriceFromCategories(foodsForBasket, response.getCategories());
        }
        return foodsForBasket;
    }

    private static Food getFoodFromCartOrderItem(CartOrderItem item, FoodItemsResponse response) {
        Food food;
        FoodParameter foodParameter;
        for (Food responseFood : response.getItems()) {
            for (int i = 0, size = responseFood.getParameters().size(); i < size; i++) {
                foodParameter = responseFood.getParameters().get(i);
                // A parameter matches by id or by article, so an item whose id changed still
                // matches on article; the first match across all foods wins.
                if ((foodParameter.getParameterId() == item.getId()) || (foodParameter.getArticle().equals(item.getArticle()))) {
                    // A copy, so two order items that match the same Food keep their own chosen
                    // parameter and count.
                    food = responseFood.clone();
                    food.setChosenParameters(i);
                    food.getChosenParameter().setCount(item.getCount());
                    setIngredientsFromCartOrder(item.getIngredients(), response.getIngredients(), food);
                    return food;
                }
            }
        }
        return null;
    }

    /**
     * Null order ingredients leave the chosen parameter's categories untouched; otherwise counts
     * are written into a copy of the response ingredient lists.
     */
    private static void setIngredientsFromCartOrder(List<Ingredient> ingredientsFromOrder, List<CategoryIngredient> categoryIngredients, Food food) {
        if (ingredientsFromOrder != null) {
            categoryIngredients = Stream.of(categoryIngredients).map(CategoryIngredient::clone).collect(Collectors.toList());
            for (CategoryIngredient categoryIngredient : categoryIngredients) {
                for (Ingredient itemIngredientFromCategory : categoryIngredient.getIngredients()) {
                    for (Ingredient itemIngredientFromOrder : ingredientsFromOrder) {
                        if (itemIngredientFromCategory.getId() == itemIngredientFromOrder.getId()) {
                            itemIngredientFromCategory.setCount(itemIngredientFromOrder.getCount());
                            break;
                        }
                    }
                }
            }
            // Each matched food gets its own copy, so counts from one item stay on that item.
            food.getChosenParameter().setCategoryIngredients(categoryIngredients);
        }
    }

    /**
     * A food whose category id is absent from the response keeps its previous in-price value.
     */
    private static void setInPriceFromCategories(List<Food> foodsForBasket, List<CategoryFood> categories) {
        for (Food food : foodsForBasket) {
            for (CategoryFood categoryFood : categories) {
                if (food.getCategoryId() == categoryFood.getId()) {
                    food.setInPrice(categoryFood.isInPrice());
                    break;
                }
            }
        }
    }
}
