/*
 * Pickup discount kinds, which Gson maps from the JSON strings "fixed" and "percent".
 */
package com.norneno.data.dto;

import com.google.gson.annotations.SerializedName;

public enum DiscountType {
    @SerializedName("fixed")
    FIXED,
    @SerializedName("percent")
    PERCENT
}
