/*
 * Wraps the WorkTimeDay list handed to the constructor, keeping that list itself without a copy.
 */
package com.norneno.data.dto.delivery;

import java.io.Serializable;
import java.util.List;

public class WorkTime implements Serializable {
    private List<WorkTimeDay> days;

    public WorkTime(List<WorkTimeDay> days) {
        this.days = days;
    }

    public List<WorkTimeDay> getDays() {
        return days;
    }
}
