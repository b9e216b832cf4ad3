/*
 * Regional settings read from JSON by Gson through the SerializedName keys and exposed only
 * through getters: payment methods, about text, discounts, preorder, pickup address, form fields
 * and a notice. The class has no setters, so its values are those Gson filled in; keys missing
 * from the JSON leave numbers at 0, flags false and objects null.
 */
package com.norneno.data.dto;

import com.norneno.data.dto.delivery.Payment;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RegionalSettings implements Serializable {
    @SerializedName("payments")
    private List<Payment> payments;
    @SerializedName("about")
    private String about;
    @SerializedName("discount")
    private int discount;
    @SerializedName("preorder")
    private boolean preorder;
    /**
     * Read from pickup_discount_type and paired with discountPickup from pickup_discount; a value
     * other than "fixed" or "percent" leaves it null.
     */
    @SerializedName("pickup_discount_type")
    private DiscountType discountType;
    @SerializedName("pickup_discount")
    private float discountPickup;
    /**
     * Read from discounts_summation and exposed as isSummationDiscount.
     */
    @SerializedName("discounts_summation")
    private boolean isSummationDiscount;
    @SerializedName("pickup_address")
    private String pickupAddress;
    @SerializedName("fields")
    private List<TextData> fields;
    @SerializedName("notice")
    private String notice;


    public int getDiscount() {
        return discount;
    }

    public float getDiscountPickup() {
        return discountPickup;
    }

    public DiscountType getDiscountType() {
        return discountType;
    }

    public boolean isSummationDiscount() {
        return isSummationDiscount;
    }

    public boolean isPreOrder() {
        return preorder;
    }

    public String getAbout() {
        return about;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public List<TextData> getFields() {
        return fields;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public String getNotice() {
        return notice;
    }
}
