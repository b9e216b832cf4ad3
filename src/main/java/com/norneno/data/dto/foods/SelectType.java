/*
 * Selection modes Gson reads into CategoryIngredient.selectType from the four JSON strings below;
 * any other string gives null.
 */
package com.norneno.data.dto.foods;

import com.google.gson.annotations.SerializedName;

public enum SelectType {
    @SerializedName("all_unlimited")
    ALL_UNLIMITED,
    @SerializedName("all_one")
    ALL_ONE,
    @SerializedName("one_unlimited")
    ONE_UNLIMITED,
    @SerializedName("one_one")
    ONE_ONE
}
