/*
 * Delivery terms read by Gson: a delivery time and an extra time with its periods, a paid-delivery
 * cost with minimum and free-delivery sums, and an extra minimum order sum with its own days and
 * time periods. Each group has a boolean read from a "_set" key beside it. The getters return the
 * raw values unchecked, so callers decide how flags and amounts combine.
 */
package com.norneno.data.dto.delivery;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeliveryInfo implements Serializable {
    @SerializedName("time")
    private int timeDelivery;
    @SerializedName("time_add")
    private int extraTimeDelivery;
    @SerializedName("time_period")
    private List<TimePeriod> extraTimeDeliveryPeriods;
    /**
     * Read from time_set and exposed as isExtraTime.
     */
    @SerializedName("time_set")
    private boolean isExtraTime;
    @SerializedName("paid_cost")
    private int deliveryCost;
    @SerializedName("paid_min")
    private int minSumOrder;
    @SerializedName("paid_free")
    private int minSumFreeDelivery;
    /**
     * Read from paid_set and exposed as isNotFreeDelivery.
     */
    @SerializedName("paid_set")
    private boolean isNotFreeDelivery;
    /**
     * Read from osumm; its getter is getExtraMinSumOrder, not getExtraSum.
     */
    @SerializedName("osumm")
    private int extraSum;
    @SerializedName("osumm_set")
    private boolean isExtraMinSum;
    /**
     * Integers from osumm_days; the list is null when the key is missing.
     */
    @SerializedName("osumm_days")
    private List<Integer> extraSumDays;
    @SerializedName("osumm_time")
    private List<TimePeriod> extraDayPeriods;

    public int getTimeDelivery() {
        return timeDelivery;
    }

    public int getExtraTimeDelivery() {
        return extraTimeDelivery;
    }

    public List<TimePeriod> getExtraTimeDeliveryPeriods() {
        return extraTimeDeliveryPeriods;
    }

    public boolean isExtraTime() {
        return isExtraTime;
    }

    public int getDeliveryCost() {
        return deliveryCost;
    }

    public int getMinSumOrder() {
        return minSumOrder;
    }

    public int getMinSumFreeDelivery() {
        return minSumFreeDelivery;
    }

    public boolean isNotFreeDelivery() {
        return isNotFreeDelivery;
    }

    public int getExtraMinSumOrder() {
        return extraSum;
    }

    public List<Integer> getExtraSumDays() {
        return extraSumDays;
    }

    public List<TimePeriod> getExtraDayPeriods() {
        return extraDayPeriods;
    }

    public boolean isExtraMinSum() {
        return isExtraMinSum;
    }
}
