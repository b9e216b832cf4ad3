/*
 * A delivery district read from JSON, with its id, its name and a WorkTime value. It is
 * Serializable, so SettingsDao can store the chosen district as a serialized value.
 */
package com.norneno.data.dto.locations;

import com.google.gson.annotations.SerializedName;
import com.norneno.data.dto.delivery.WorkTime;

import java.io.Serializable;

/**
 * A delivery district of a city with its weekly working hours.
 */
public class District implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("work_time")
    private WorkTime workTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public WorkTime getWorkTime() {
        return workTime;
    }
}
