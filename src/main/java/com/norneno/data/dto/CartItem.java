/*
 * Snapshots one chosen variant of a dish for the cart. The constructor builds a fresh Food whose
 * only parameter is a clone of the source's chosen FoodParameter, so the count, parameter and food
 * getters all read that clone rather than the menu's Food.
 */
package com.norneno.data.dto;

import com.norneno.data.dto.foods.Food;
import com.norneno.data.dto.foods.FoodParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartItem implements Serializable {
    private int foodParameterId;
    private Food food = new Food();
    private boolean isInPrice;

    /**
     * With more than one parameter, the chosen variant's description is appended in parentheses so
     * variants get distinct names, e.g. "Pizza" and "30 cm" give "Pizza(30 cm)". The new Food
     * keeps chosen index 0, which points at the lone cloned parameter.
     */
    public CartItem(Food sourceFood) {
        if (sourceFood.getParameters().size() > 1) {
            food.setName(sourceFood.getName() + "(" + sourceFood.getChosenParameter().getDescription() + ")");
        } else {
            food.setName(sourceFood.getName());
        }
        foodParameterId = sourceFood.getChosenParameter().getParameterId();
        List<FoodParameter> params = new ArrayList<>();
        params.add(sourceFood.getChosenParameter().clone());
        food.setParameters(params);
        isInPrice = sourceFood.isInPrice();
    }

    /**
     * Reads the count from the cloned parameter, so changes made through getParameter show here.
     */
    public int getCount() {
        return food.getChosenParameter().getCount();
    }

    public int getFoodParameterId() {
        return foodParameterId;
    }

    public FoodParameter getParameter() {
        return food.getChosenParameter();
    }

    public Food getFood() {
        return food;
    }

    public boolean isInPrice() {
        return isInPrice;
    }
}
