package com.norneno.domain;

import com.norneno.data.dto.CartItem;
import com.norneno.data.dto.foods.Food;
import com.norneno.data.dto.foods.FoodParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The shopping basket: one entry per chosen food parameter.
 */
public class Basket implements Serializable {

    /**
     * addFoodItem keeps at most one entry per parameter id.
     */
    private List<CartItem> items = new ArrayList<>();

    /**
     * Called after every count or ingredient change of the food's chosen parameter: adds a new
     * entry, updates the count and ingredients of the existing one, or drops it at a count of 0.
     */
    public void addFoodItem(Food food) {
        FoodParameter parameter = food.getChosenParameter();
        // Entries match by parameter id only, so foods sharing a parameter id share one entry.
        CartItem cartItem = getItem(parameter.getParameterId());
        if (cartItem == null) {
            // A new entry is made only for a positive count.
            if (parameter.getCount() > 0) {
                items.add(new CartItem(food));
            }
        } else if (parameter.getCount() == 0) {
            // Only a count of exactly 0 removes the entry; any other count updates it.
            items.remove(cartItem);
        } else {
            // The entry keeps its own copy, so later changes to the given food do not reach it.
            FoodParameter copy = parameter.clone();
            cartItem.getParameter().setCount(copy.getCount());
            cartItem.getParameter().setCategoryIngredients(copy.getCategories());
        }
    }

    private CartItem getItem(int parameterId) {
        for (CartItem cartItem : items) {
            if (cartItem.getFoodParameterId() == parameterId) {
                return cartItem;
            }
        }
        return null;
    }

    /**
     * Removes by equals(); nothing changes if the item is absent.
     */
    public void removeItem(CartItem cartItem) {
        items.remove(cartItem);
    }

    public List<CartItem> getItems() {
        // This is the live list, so changes made by the caller change the basket.
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
    }
}
