/*
 * One ingredient option with its id, name, unit cost and chosen count, all read from JSON. The
 * count is changed through the setter or one step at a time, with no bounds. clone is a
 * field-by-field copy. Every field is an int or an immutable String, so the copy shares nothing
 * mutable with the original.
 */
package com.norneno.data.dto.foods;

import com.google.gson.annotations.SerializedName;
import com.norneno.domain.managers.CrashlyticsManager;

import java.io.Serializable;

/**
 * One ingredient of a group; count is the chosen amount (0 in the menu).
 */
public class Ingredient implements Cloneable, Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("cost")
    private int cost;
    @SerializedName("count")
    private int count;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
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

    @Override
    public Ingredient clone() {
        Ingredient copy = null;
        try {
            copy = (Ingredient) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable because the class implements Cloneable; if it happened, null would be
            // returned after logging.
            CrashlyticsManager.logThrowable(e);
        }
        return copy;
    }
}
