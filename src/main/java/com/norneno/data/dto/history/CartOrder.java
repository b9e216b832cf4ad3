/*
 * Gson-mapped cart snapshot nested in an order-history entry: the item list plus discount values.
 * It has no setters or constructor arguments, so deserialization fills it, and Serializable lets
 * it travel inside Order.
 */
package com.norneno.data.dto.history;

import com.norneno.data.dto.DiscountType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartOrder implements Serializable {

    /**
     * The item discount arrives as raw text, and nothing here parses it into a number.
     */
    @SerializedName("discount_items")
    private String discount;

    @SerializedName("discount_pickup")
    private String discountPickup;

    @SerializedName("discount_pickup_type")
    private DiscountType discountType;

    @SerializedName("items")
    private List<CartOrderItem> items;

    public String getDiscount() {
        return discount;
    }

    public String getDiscountPickup() {
        return discountPickup;
    }

    public DiscountType getDiscountType() {
        return discountType;
    }

    public List<CartOrderItem> getItems() {
        return items;
    }

}
