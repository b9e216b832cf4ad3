/*
 * One priced option of a food, read from JSON, plus two local fields: how many the user picked and
 * the ingredient groups offered for it. incCount and decCount change the count one step at a time
 * with no bounds, so callers must keep it from going below zero. clone returns a copy with its own
 * list of separately cloned groups, so changing selections on a basket copy leaves the menu's
 * option untouched.
 */
package com.norneno.data.dto.foods;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;
import com.norneno.domain.managers.CrashlyticsManager;

import java.io.Serializable;
import java.util.List;

/**
 * One option of a food (size or weight) with its cost; count and ingredient groups are local state
 * with no JSON name.
 */
public class FoodParameter implements Cloneable, Serializable {
    @SerializedName("id")
    private int parameterId;
    @SerializedName("article")
    private String article;
    @SerializedName("description")
    private String description;
    @SerializedName("cost")
    private int cost;
    private int count;
    private List<CategoryIngredient> categories;

    public int getParameterId() {
        return parameterId;
    }

    public String getArticle() {
        return article;
    }

    public String getDescription() {
        return description;
    }

    public int getCost() {
        return cost;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void incCount() {
        count++;
    }

    public void decCount() {
        count--;
    }

    /**
     * Returns false both for a null list and for an empty one, so callers do not need a separate
     * null check.
     */
    public boolean isHaveIngredients() {
        return categories != null && !categories.isEmpty();
    }

    public List<CategoryIngredient> getCategories() {
        return categories;
    }

    public void setCategoryIngredients(List<CategoryIngredient> categories) {
        this.categories = categories;
    }

    /**
     * Copies the ingredient groups too, so selections on the copy do not change the menu data.
     */
    @Override
    public FoodParameter clone() {
        FoodParameter copy = null;
        try {
            // Object.clone copies fields shallowly. Without the next step, the copy and the
            // original would share the same categories list.
            copy = (FoodParameter) super.clone();
            if (categories != null) {
                // Each group is copied through its own clone into a new list.
                copy.categories = Stream.of(categories).map(CategoryIngredient::clone).collect(Collectors.toList());
            }
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable; if it did, the error would be
            // logged and null returned.
            CrashlyticsManager.logThrowable(e);
        }
        return copy;
    }
}
