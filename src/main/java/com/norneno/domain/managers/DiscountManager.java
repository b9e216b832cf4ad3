/*
 * Computes an order total after discounts, using the percent total discount and the pickup
 * discount from regional settings cached by BaseManager. Delivery orders get only the total
 * discount. Pickup orders get the pickup discount, combined with the total discount when summation
 * is on and alone otherwise. The pickup discount is a percent or a fixed amount depending on the
 * discount type, and percent results are rounded to whole units.
 */
package com.norneno.domain.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.norneno.data.dto.DiscountType;
import com.norneno.data.dto.RegionalSettings;

public class DiscountManager extends BaseManager {

    public double getNewSumWithDiscount(@NonNull Context context, double incomeSum, boolean isPickup) {
        double result = incomeSum;
        if (!isPickup){
            return getNewSumWithTotalDiscount(context,result);
        }

        RegionalSettings regionalSettings = getInstanceRegionalSettings(context);
        DiscountType discountType = regionalSettings.getDiscountType();
        float discountPickup = regionalSettings.getDiscountPickup();
        int totalDiscount = regionalSettings.getDiscount();

        // With both discounts zero the sum is returned unchanged; with only a total discount, that
        // discount alone applies.
        if (discountPickup != 0 || totalDiscount != 0) {
            if (discountPickup == 0) {
                return getNewSumWithTotalDiscount(context,incomeSum);
            }
            if (regionalSettings.isSummationDiscount()) {
                // Example with sum 1000, pickup 5 and total 10: summed percent gives 1000 × 0.85 =
                // 850, summed fixed gives 900 − 5 = 895, unsummed percent gives 950 and unsummed
                // fixed gives 995.
                if (discountType == DiscountType.PERCENT) {
                    result = incomeSum * (1 - (((double) discountPickup + totalDiscount) / 100));
                    result = (int) Math.round(result);
                } else {
                    result = incomeSum * (1 - ((double) totalDiscount / 100));
                    result = (int) Math.round(result);
                    result -= discountPickup;
                }
            } else {
                // Without summation the total discount is ignored entirely for pickup orders.
                if (discountType == DiscountType.PERCENT) {
                    result = incomeSum * (1 - ((double) discountPickup / 100));
                    result = (int) Math.round(result);
                } else {
                    // The fixed amount is subtracted without rounding, so a fractional pickup
                    // value stays in the result.
                    result = incomeSum - discountPickup;
                }
            }

        }

        return result;

    }

    private double getNewSumWithTotalDiscount(@NonNull Context context,double incomeSum) {
        int totalDiscount = getInstanceRegionalSettings(context).getDiscount();
        double result = incomeSum;
        if (totalDiscount != 0) {
            // E.g. a total discount of 10 on 1234 gives 1110.6, rounded to 1111.
            result = incomeSum * (1 - ((double) totalDiscount / 100));
            result = (int) Math.round(result);
        }
        return result;
    }

    public int getDiscountTotal(@NonNull Context context) {
       return getInstanceRegionalSettings(context).getDiscount();
    }

    public float getDiscountPickup(@NonNull Context context) {
        return getInstanceRegionalSettings(context).getDiscountPickup();
    }

    public DiscountType getDiscountPickupType(@NonNull Context context) {
        return getInstanceRegionalSettings(context).getDiscountType();
    }

    public boolean isSummation(@NonNull Context context) {
        return  getInstanceRegionalSettings(context).isSummationDiscount();
    }

}
