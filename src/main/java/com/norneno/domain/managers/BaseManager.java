/*
 * Base for managers that read settings from the local database and keep each result in memory for
 * the life of the manager instance. Each getInstance method queries the settings DAO on first use
 * and returns the stored object afterwards, so a subclass never sees database changes made after
 * that first read. The constructor is package-private, so only classes in this package can extend
 * it.
 */
package com.norneno.domain.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.norneno.data.db.DataBaseHelper;
import com.norneno.data.dto.RegionalSettings;
import com.norneno.data.dto.delivery.DeliveryInfo;
import com.norneno.data.dto.delivery.WorkTime;
import com.norneno.data.dto.locations.District;

public abstract class BaseManager {

    private RegionalSettings regionalSettings;
    private DeliveryInfo deliveryInfo;
    private WorkTime workTime;

    BaseManager() {
    }

    //values are loaded from the database once and then kept in memory

    RegionalSettings getInstanceRegionalSettings(@NonNull Context context) {
        // A null result is not cached, so when the database has no such row every later call
        // queries it again.
        if (regionalSettings == null) {
            regionalSettings = getRegionalSettings(context);
        }
        return regionalSettings;
    }


    DeliveryInfo getInstanceDeliveryInfo(@NonNull Context context) {
        if (deliveryInfo == null) {
            deliveryInfo = getDeliveryInfo(context);
        }
        return deliveryInfo;
    }

    WorkTime getInstanceWorkTime(@NonNull Context context) {
        if (workTime == null) {
            workTime = getWorkTime(context);
        }
        return workTime;
    }


    private RegionalSettings getRegionalSettings(@NonNull Context context){
        return DataBaseHelper.getInstance(context).getSettingsDao().getRegionalSettings();
    }

    private DeliveryInfo getDeliveryInfo(@NonNull Context context){
        return DataBaseHelper.getInstance(context).getSettingsDao().getDeliveryInfo();
    }

    private WorkTime getWorkTime(@NonNull Context context){
        District district = DataBaseHelper.getInstance(context).getSettingsDao().getDistrict();
        // With no saved district there is no work time, and null is returned to the caller.
        return district == null ? null : district.getWorkTime();
    }

}
