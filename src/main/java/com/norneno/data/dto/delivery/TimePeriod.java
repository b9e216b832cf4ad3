package com.norneno.data.dto.delivery;

import com.norneno.domain.utility.TimeUtils;

import java.io.Serializable;

/**
 * Stores the begin and end of a period in seconds. "-" means an empty period, held as 0 for both.
 */
public class TimePeriod implements Serializable {
    private static final String SPLIT_PERIOD_REGEX = " - ";
    private static final String EMPTY_PERIOD = "-";

    private long begin;
    private long end;

    /**
     * Expects "-" or two times joined by " - "; a string without the separator makes times[1]
     * throw. Each time is read in milliseconds and divided by 1000.
     */
    public TimePeriod(String period) {
        if (period.equals(EMPTY_PERIOD)) {
            end = 0;
            begin = 0;
        } else {
            String[] times = period.split(SPLIT_PERIOD_REGEX);
            begin = TimeUtils.getTime(times[0]) / 1000;
            end = TimeUtils.getTime(times[1]) / 1000;
        }
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public String toString() {
        // A real period that starts and ends at 0 prints as "-" too.
        return begin == 0 && end == 0 ? EMPTY_PERIOD :
                TimeUtils.getString(begin * 1000) + SPLIT_PERIOD_REGEX +
                        TimeUtils.getString(end * 1000);
    }
}
