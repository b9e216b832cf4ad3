/*
 * A menu dish read by Gson, plus view state that no SerializedName covers: the chosen parameter
 * index, a position index and an in-price flag. chosenParameters selects one FoodParameter from
 * parameters, and getChosenParameter and isHaveIngredient both read through that index.
 * setIngredients pushes one list of ingredient groups to every parameter, and clone makes a
 * shallow copy.
 */
package com.norneno.data.dto.foods;

import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;
import com.norneno.domain.managers.CrashlyticsManager;

import java.io.Serializable;
import java.util.List;

public class Food implements Cloneable, Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("parameters")
    private List<FoodParameter> parameters;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    @SerializedName("label")
    private Label label;
    /**
     * Index into parameters, 0 by default and unchecked by its setter; lookups throw
     * IndexOutOfBoundsException when it is out of range or the list is empty.
     */
    private int chosenParameters = 0;
    @SerializedName("ingredients_groups_ids")
    private List<Integer> ingredientGroupsId;
    /**
     * index and isInPrice have no SerializedName and change only through their setters.
     */
    private int index;
    private boolean isInPrice;

    public Food() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FoodParameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<FoodParameter> parameters) {
        this.parameters = parameters;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getDescription() {
        return description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    /**
     * Example: with three parameters and setChosenParameters(2), this returns the third one.
     */
    public FoodParameter getChosenParameter() {
        return parameters.get(chosenParameters);
    }

    public void setChosenParameters(int chosenParameters) {
        this.chosenParameters = chosenParameters;
    }

    public boolean isHaveLabel() {
        return label != null;
    }

    public Label getLabel() {
        return label;
    }

    /**
     * Uses the same index lookup as getChosenParameter, so the same range rule holds.
     */
    public boolean isHaveIngredient() {
        return parameters.get(chosenParameters).isHaveIngredients();
    }

    /**
     * Every parameter receives the same list object.
     */
    public void setIngredients(List<CategoryIngredient> categoryIngredients) {
        Stream.of(parameters).forEach(fp -> fp.setCategoryIngredients(categoryIngredients));
    }

    public List<Integer> getIngredientsGroupId() {
        return ingredientGroupsId;
    }

    public void setIngredientGroupsId(List<Integer> ingredientGroupsId) {
        this.ingredientGroupsId = ingredientGroupsId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isInPrice() {
        return isInPrice;
    }

    public void setInPrice(boolean inPrice) {
        isInPrice = inPrice;
    }

    /**
     * Shares the parameters; the chosen parameter, index and in-price flag are the copy's own.
     */
    @Override
    public Food clone() {
        Food copy = null;
        try {
            copy = (Food) super.clone();
        } catch (CloneNotSupportedException e) {
            // Food implements Cloneable, so super.clone does not throw here; the catch logs and
            // returns null.
            CrashlyticsManager.logThrowable(e);
        }
        return copy;
    }
}
