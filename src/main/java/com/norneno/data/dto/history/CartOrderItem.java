/*
 * One line of an order from the history, read from JSON and never changed after parsing. Count and
 * cost are kept separately, so a line total is count times cost: 3 at 250 gives 750. A missing
 * "ingredients" key leaves the list null.
 */
package com.norneno.data.dto.history;

import com.google.gson.annotations.SerializedName;
import com.norneno.data.dto.foods.Ingredient;

import java.io.Serializable;
import java.util.List;

/**
 * One line of a past order; id is the food parameter id and cost the unit cost.
 */
public class CartOrderItem implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("article")
    private String article;

    @SerializedName("name")
    private String name;

    @SerializedName("count")
    private int count;

    @SerializedName("cost")
    private int cost;

    @SerializedName("ingredients")
    private List<Ingredient> ingredients;

    public int getId() {
        return id;
    }

    public String getArticle() {
        return article;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getCost() {
        return cost;
    }

    public List<Ingredient> getIngredients() {
        return ingredients;
    }
}
