/*
 * Menu categories plus a flag saying whether parent categories exist, both given to the
 * constructor; the list is kept as passed, without a copy.
 */
package com.norneno.data.dto.foods;

import java.io.Serializable;
import java.util.List;

public class MenuFood implements Serializable {
    private List<CategoryFood> categories;
    private boolean isExistsParentCategories;

    public MenuFood(List<CategoryFood> categories, boolean isExistsParentCategories) {
        this.categories = categories;
        this.isExistsParentCategories = isExistsParentCategories;
    }

    public List<CategoryFood> getCategories() {
        return categories;
    }

    public boolean isExistsParentCategories() {
        return isExistsParentCategories;
    }
}
