/*
 * Keeps three settings objects in the settings table, each stored as one serialized row under a
 * fixed name. Saves use createOrUpdate, so saving again under the same name replaces the row
 * instead of adding a second one. Reads go through get, and the getter casts the stored value to
 * its own type.
 */
package com.norneno.data.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.norneno.data.db.dto.Setting;
import com.norneno.data.dto.RegionalSettings;
import com.norneno.data.dto.delivery.DeliveryInfo;
import com.norneno.data.dto.locations.District;

import java.io.Serializable;

/**
 * Stores the regional settings, the delivery info and the chosen district; each getter returns
 * null until its value has been saved.
 */
public class SettingsDao {

    private static final String KEY_REGIONAL_SETTINGS = "regional_settings";
    private static final String KEY_DELIVERY_INFO = "delivery_info";
    private static final String KEY_DISTRICT = "district";

    private final RuntimeExceptionDao<Setting, String> dao;

    SettingsDao(RuntimeExceptionDao<Setting, String> dao) {
        this.dao = dao;
    }

    public RegionalSettings getRegionalSettings() {
        return (RegionalSettings) get(KEY_REGIONAL_SETTINGS);
    }

    public void saveRegionalSettings(RegionalSettings regionalSettings) {
        dao.createOrUpdate(new Setting(KEY_REGIONAL_SETTINGS, regionalSettings));
    }

    public DeliveryInfo getDeliveryInfo() {
        return (DeliveryInfo) get(KEY_DELIVERY_INFO);
    }

    public void saveDeliveryInfo(DeliveryInfo deliveryInfo) {
        dao.createOrUpdate(new Setting(KEY_DELIVERY_INFO, deliveryInfo));
    }

    public District getDistrict() {
        return (District) get(KEY_DISTRICT);
    }

    public void saveDistrict(District district) {
        dao.createOrUpdate(new Setting(KEY_DISTRICT, district));
    }

    private Serializable get(String name) {
        // Looks up the row by its name primary key. A missing row gives null rather than an
        // exception, and casting null in the getters succeeds.
        Setting setting = dao.queryForId(name);
        return setting == null ? null : setting.getValue();
    }
}
