/*
 * Event with the fixed "Push" category; the action is required, and the label is optional and
 * empty when left out.
 */
package com.norneno.analytics.dto;

public class PushEventsDto extends AbsEventDto{

    public PushEventsDto(String action) {
        super(action);
    }

    public PushEventsDto(String action, String label) {
        super(action, label);
    }

    @Override
    public String getCategory() {
        return "Push";
    }
}
