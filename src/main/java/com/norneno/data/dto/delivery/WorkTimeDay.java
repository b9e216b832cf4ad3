/*
 * Wraps the TimePeriod list handed to the constructor, keeping that list itself without a copy.
 */
package com.norneno.data.dto.delivery;

import java.io.Serializable;
import java.util.List;

public class WorkTimeDay implements Serializable {
    private List<TimePeriod> periods;

    public WorkTimeDay(List<TimePeriod> periods) {
        this.periods = periods;
    }

    public List<TimePeriod> getPeriods() {
        return periods;
    }
}
