/*
 * Calculates basket prices for display and order checks. An item's price is its parameter count
 * times the parameter cost, plus the cost of each selected ingredient. The total takes the food
 * sum, applies the DiscountManager discount, then adds delivery unless the order is a pickup. The
 * minimum-sum check and the free-delivery check use only items flagged isInPrice. For example, a
 * parameter with count 2 and cost 100 plus one ingredient at 30 gives 230.
 */
package com.norneno.domain.managers;

import android.content.Context;

import com.norneno.data.dto.CartItem;
import com.norneno.data.dto.foods.CategoryIngredient;
import com.norneno.data.dto.foods.FoodParameter;
import com.norneno.data.dto.foods.Ingredient;
import com.norneno.domain.Basket;

public class SumManager extends BaseManager {

    /**
     * Both helpers are created per SumManager and hold no state passed in from here.
     */
    private DiscountManager discountManager;
    private DeliveryManager deliveryManager;

    public SumManager() {
        discountManager = new DiscountManager();
        deliveryManager = new DeliveryManager();
    }

    public double getTotalPriceWithDeliveryAndDiscount(Context aContext, Basket aBasket) {
        return getTotalPriceWithDeliveryAndDiscount(aContext, aBasket, false);
    }

    public double getTotalPriceWithDeliveryAndDiscount(Context aContext, Basket aBasket, boolean aIsPickup) {
        double totalSum = getTotalPriceOnlyFood(aBasket);
        // The discount is applied before delivery is added, so the delivery cost is never
        // discounted.
        totalSum = this.discountManager.getNewSumWithDiscount(aContext, totalSum, aIsPickup);
        // A pickup order adds nothing, and the no-argument overload always counts as delivery.
        totalSum += aIsPickup ? 0 : this.getDeliveryPrice(aContext, aBasket);

        return totalSum;
    }

    public double getTotalPriceOnlyFood(Basket aBasket) {
        double totalSum = 0;
        for (CartItem cartItem : aBasket.getItems()) totalSum += getPrice(cartItem);

        return totalSum;
    }

    public double getClearPriceFoodWithDiscount(Context aContext, Basket aBasket, boolean aIsPickup) {
        double clearPriceFood = getClearPriceFood(aBasket);

        return this.discountManager.getNewSumWithDiscount(aContext, clearPriceFood, aIsPickup);
    }

    /**
     * Counts only items flagged isInPrice, so excluded items affect neither minimum sum nor free
     * delivery.
     */
    private double getClearPriceFood(Basket aBasket) {
        double clearPriceFood = 0;
        for (CartItem cartItem : aBasket.getItems())
            if (cartItem.isInPrice()) clearPriceFood += getPrice(cartItem);

        return clearPriceFood;
    }

    public boolean checkMinSum(Context aContext, Basket aBasket, boolean aIsPickup) {
        double price = getClearPriceFoodWithDiscount(aContext, aBasket, aIsPickup);

        // The minimum is compared with the discounted in-price sum. A basket of 500 with a 10%
        // discount and a minimum of 480 yields 450 and fails.
        return price >= this.deliveryManager.getMinSum(aContext);
    }

    public int getDeliveryPrice(Context aContext, Basket aBasket) {
        double priceFood = getClearPriceFood(aBasket);

        // Free delivery is judged on the undiscounted in-price sum, unlike checkMinSum, so a
        // discount alone cannot lose free delivery.
        return this.deliveryManager.checkFreeDelivery(aContext, priceFood) ? 0 : deliveryManager.getDeliveryCost(aContext);
    }

    private double getPrice(CartItem aCartItem) {
        FoodParameter parameter = aCartItem.getParameter();
        // The multiplier is the parameter's count, not the cart item's count.
        double price = parameter.getCount() * parameter.getCost();
        price += getIngredientCost(parameter);

        return price;
    }

    public int getIngredientsCount(FoodParameter aParameter) {
        int ingredientCount = 0;

        // A parameter without ingredients counts as zero and its categories are not read.
        if (!aParameter.isHaveIngredients()) return ingredientCount;

        for (CategoryIngredient category : aParameter.getCategories()) {
            for (Ingredient ingredient : category.getIngredients()) {
                // Counts are summed over all categories, so 2 of one ingredient and 1 of another
                // give 3.
                ingredientCount += ingredient.getCount();
            }
        }

        return ingredientCount;
    }

    public double getIngredientCost(FoodParameter aParameter) {
        double ingredientCost = 0;

        // With a total count of zero the ingredient cost is 0, and categories are not walked a
        // second time.
        if (getIngredientsCount(aParameter) == 0) return ingredientCost;

        for (CategoryIngredient category : aParameter.getCategories()) {
            for (Ingredient ingredient : category.getIngredients()) {
                // Only positive counts are priced, so an ingredient with count 3 and cost 10 adds
                // 30.
                if (ingredient.getCount() > 0)
                    ingredientCost += ingredient.getCount() * ingredient.getCost();
            }
        }

        return ingredientCost;
    }

}
