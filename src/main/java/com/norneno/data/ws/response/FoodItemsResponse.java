/*
 * Menu payload for the item request. The JSON data object is parsed into the nested Data class,
 * and each getter reaches into it for regional settings, delivery info, categories, items or
 * ingredient groups. No getter checks data for null.
 */
package com.norneno.data.ws.response;

import com.norneno.data.dto.RegionalSettings;
import com.norneno.data.dto.delivery.DeliveryInfo;
import com.norneno.data.dto.foods.CategoryFood;
import com.norneno.data.dto.foods.CategoryIngredient;
import com.norneno.data.dto.foods.Food;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoodItemsResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    /**
     * Throws NullPointerException when the JSON carried no data object; the same holds for every
     * getter below.
     */
    public RegionalSettings getRegionalSettings() {
        return data.regionalSettings;
    }

    public DeliveryInfo getDeliveryInfo() {
        return data.deliveryInfo;
    }

    public List<CategoryFood> getCategories() {
        return data.categoryFoods;
    }

    public List<Food> getItems() {
        return data.items;
    }

    public List<CategoryIngredient> getIngredients() {
        return data.categoryIngredients;
    }


    /**
     * Private holder that mirrors the data object, so callers see only the flat getters of the
     * outer class.
     */
    private static class Data {

        @SerializedName("regional_settings")
        private RegionalSettings regionalSettings;

        @SerializedName("delivery_info")
        private DeliveryInfo deliveryInfo;

        @SerializedName("categories")
        private List<CategoryFood> categoryFoods;

        @SerializedName("items")
        private List<Food> items;

        /**
         * The JSON key groups_ingredients maps to the ingredient categories.
         */
        @SerializedName("groups_ingredients")
        private List<CategoryIngredient> categoryIngredients;

    }
}
