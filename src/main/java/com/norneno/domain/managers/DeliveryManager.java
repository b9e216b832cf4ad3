/*
 * Answers delivery questions for the current moment: whether the firm is outside working hours,
 * the minimum order, the delivery time and cost, and whether delivery is free. Every value comes
 * from the work time and delivery info cached by BaseManager, so answers reflect the database as
 * it was at first use. The minimum sum and the delivery time switch to their extra values only
 * when the extra flag is on and the current time falls in the extra periods.
 */
package com.norneno.domain.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.norneno.data.dto.delivery.DeliveryInfo;
import com.norneno.data.dto.delivery.WorkTime;
import com.norneno.data.dto.delivery.WorkTimeDay;
import com.norneno.domain.utility.TimeUtils;

import java.util.Calendar;

public class DeliveryManager extends BaseManager {

    public boolean checkInNotWork(@NonNull Context context){
        return checkInNotWork(context,Calendar.getInstance());
    }

    /**
     * The calendar argument lets callers test any moment; the one-argument overload passes the
     * current time.
     */
    public boolean checkInNotWork(@NonNull Context context, Calendar calendar) {
        //check on work day
        int workDay = calendar.get(Calendar.DAY_OF_WEEK);
        // Days are indexed Monday-first from 0, unlike checkExtraSum, which counts from 1:
        // Monday(2) becomes 0, Saturday(7) becomes 5 and Sunday(1) becomes 6, and this index picks
        // the entry from the work time's day list.
        if (workDay == Calendar.SUNDAY) {
            workDay = 6;
        } else {
            workDay = workDay - 2;
        }

        WorkTime workTime = getInstanceWorkTime(context);
        //check on work time
        WorkTimeDay workTimeDay = workTime.getDays().get(workDay);
        // True when the calendar's time falls in none of that day's working periods.
        return !TimeUtils.containsCurrentTimeInPeriods(workTimeDay.getPeriods(), calendar);
    }


    public boolean isNotFreeDelivery(@NonNull Context context){
        return getInstanceDeliveryInfo(context).isNotFreeDelivery();
    }

    public int getMinSumForFreeDelivery(@NonNull Context context) {
       return getInstanceDeliveryInfo(context).getMinSumFreeDelivery();
    }

    public int getDeliveryCost(@NonNull Context context) {
        return getInstanceDeliveryInfo(context).getDeliveryCost();
    }

    public int getMinSum(@NonNull Context context) {
        DeliveryInfo deliveryInfo = getInstanceDeliveryInfo(context);
         return checkExtraSum(deliveryInfo) ?
                deliveryInfo.getExtraMinSumOrder() :
                deliveryInfo.getMinSumOrder();
    }

    private boolean checkExtraSum(DeliveryInfo deliveryInfo) {
        boolean result = false;

        if (deliveryInfo.isExtraMinSum()) {
            // Maps to a Monday-first index from 1 to 7: Monday(2)->1, Sunday(1)->7.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            if (today == Calendar.SUNDAY)
                today = 7;
            else today--;

            boolean isExtraSumDay = deliveryInfo.getExtraSumDays() != null
                    && deliveryInfo.getExtraSumDays().contains(today);
            if (isExtraSumDay) {
                result = TimeUtils.containsCurrentTimeInPeriods(deliveryInfo.getExtraDayPeriods());
            }
        }
        return result;
    }


    public int getTimeDelivery(@NonNull Context context) {
        DeliveryInfo deliveryInfo = getInstanceDeliveryInfo(context);
        return checkExtraTimeDelivery(deliveryInfo) ?deliveryInfo.getExtraTimeDelivery() : deliveryInfo.getTimeDelivery();
    }

    private boolean checkExtraTimeDelivery(DeliveryInfo deliveryInfo) {
        return deliveryInfo.isExtraTime() && TimeUtils.containsCurrentTimeInPeriods(deliveryInfo.getExtraTimeDeliveryPeriods());

    }

    /**
     * When isNotFreeDelivery is false the result is always true; otherwise delivery is free only
     * at a positive threshold the sum reaches, e.g. threshold 500 with sum 600 gives true, while
     * threshold 0 gives false.
     */
    public boolean checkFreeDelivery(@NonNull Context context, double sum) {

        if (isNotFreeDelivery(context)) {
            DeliveryInfo deliveryInfo = getInstanceDeliveryInfo(context);
            boolean containsInFreeLimit = sum >= deliveryInfo.getMinSumFreeDelivery();
            return containsInFreeLimit && deliveryInfo.getMinSumFreeDelivery() > 0;
        }

        return true;
    }

}
