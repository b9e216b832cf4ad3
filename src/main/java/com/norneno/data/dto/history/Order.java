/*
 * Gson-mapped order-history record holding one order's status, timing, total, customer contact,
 * address parts, payment and delivery choices, and the nested CartOrder with its items. Values
 * come in only through the JSON keys named in @SerializedName and go out only through getters.
 * Most fields are strings, so numeric-looking values such as floor, persons or change arrive
 * unparsed and the caller has to convert them.
 */
package com.norneno.data.dto.history;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Order implements Serializable{

    @SerializedName("id")
    private String id;

    @SerializedName("status_order")
    private String status;

    /**
     * Parsed from text; with the Gson from NetworkUtility.getDefaultGson the expected pattern is
     * yyyy-MM-dd HH:mm:ss, a 24-hour clock with no zone.
     */
    @SerializedName("date")
    private Date date;

    /**
     * Primitive, so Gson leaves 0.0 here when the key is absent or null rather than storing null.
     */
    @SerializedName("total")
    private double total;

    @SerializedName("name")
    private String name;

    @SerializedName("phone")
    private String phone;

    @SerializedName("district_name")
    private String districtName;

    @SerializedName("street")
    private String street;

    @SerializedName("home")
    private String home;

    @SerializedName("block")
    private String block;

    @SerializedName("entrance")
    private String entrance;

    @SerializedName("code")
    private String code;

    @SerializedName("floor")
    private String floor;

    @SerializedName("apartment")
    private String apartment;

    @SerializedName("change")
    private String change;

    @SerializedName("persons")
    private String persons;

    @SerializedName("comment")
    private String comment;

    @SerializedName("pickup_address")
    private String pickupAddress;

    @SerializedName("date_preorder")
    private Date datePreOrder;

    /**
     * An absent key leaves the default false.
     */
    @SerializedName("prepayment")
    private boolean prepayment;

    @SerializedName("payment_method")
    private String paymentMethod;

    @SerializedName("delivery_method")
    private String deliveryMethod;

    /**
     * This is null when the JSON has no cart key, so check it before reading items.
     */
    @SerializedName("cart")
    private CartOrder cartOrder;

    /**
     * Kept as raw text; nothing here turns it into a number or a date.
     */
    @SerializedName("timestamp_countdown")
    private String timestampCountdown;

    @SerializedName("delivery_time")
    private String deliveryTime;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Autoboxes the primitive field, so the returned Double is never null, and a missing total
     * shows up as 0.0.
     */
    public Double getTotal() {
        return total;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getStreet() {
        return street;
    }

    public String getHome() {
        return home;
    }

    public String getBlock() {
        return block;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getCode() {
        return code;
    }

    public String getFloor() {
        return floor;
    }

    public String getApartment() {
        return apartment;
    }

    public String getChange() {
        return change;
    }

    public String getPersons() {
        return persons;
    }

    public String getComment() {
        return comment;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public CartOrder getCartOrder() {
        return cartOrder;
    }

    public boolean isPrepayment() {
        return prepayment;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public String getTimestampCountdown() {
        return timestampCountdown;
    }

    public String getDeliveryTime() { return deliveryTime; }
}
