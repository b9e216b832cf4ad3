package com.norneno.data.dto.foods;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Menu category parsed by Gson; its foods and sub-categories are local state filled while the menu
 * is built, and the foods are the child rows of the expandable list.
 */
public class CategoryFood implements ParentListItem, Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * 0 means a top-level category.
     */
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("in_price")
    private boolean inPrice;
    /**
     * Null until setFoods, so getChildItemList may return null.
     */
    private List<Food> foods;
    /**
     * Null until setSubCategories.
     */
    private List<CategoryFood> subCategories;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * A category whose JSON has no parent_id also counts as top level, since the int stays 0.
     */
    public boolean isNotExistsParent() {
        return parentId == 0;
    }

    public boolean isInPrice() {
        return inPrice;
    }

    public List<Food> getFoods() {
        return foods;
    }

    public void setFoods(List<Food> foods) {
        this.foods = foods;
    }

    public List<CategoryFood> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<CategoryFood> subCategories) {
        this.subCategories = subCategories;
    }

    /**
     * Only the foods are child rows; subcategories are not part of the expandable list.
     */
    @Override
    public List<?> getChildItemList() {
        return foods;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
