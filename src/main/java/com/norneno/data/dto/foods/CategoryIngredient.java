/*
 * A group of ingredients for a dish, read by Gson with its id, name, required flag and SelectType.
 * The setters let code build or rename a group, and clone gives a copy with its own ingredient
 * list built from each Ingredient's clone, so edits to the copy's list leave the original's list
 * alone.
 */
package com.norneno.data.dto.foods;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryIngredient implements Cloneable, Serializable {
    @SerializedName("ingredients")
    private List<Ingredient> ingredients;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("required")
    private boolean isRequired;
    @SerializedName("select_type")
    private SelectType selectType;

    public CategoryIngredient() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIngredients(List<Ingredient> ingredients) {
        this.ingredients = ingredients;
    }

    /**
     * super.clone copies fields shallowly, so ingredients is replaced with a new list of cloned
     * entries to stop the copy and the original sharing one list. Since the class implements
     * Cloneable, super.clone does not throw here; the catch logs and returns null.
     */
    @Override
    public CategoryIngredient clone() {
        CategoryIngredient copy = null;
        try {
            copy = (CategoryIngredient) super.clone();
            copy.ingredients = Stream.of(ingredients).map(ingredient -> ingredient.clone()).collect(Collectors.toList());
        } catch (CloneNotSupportedException e) {
            Crashlytics.logException(e);
        }
        return copy;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public SelectType getSelectType() {
        return selectType;
    }
}
