/*
 * Event with the fixed "EmptyScreen" category; its only constructor requires both action and
 * label.
 */
package com.norneno.analytics.dto;

public class EmptyScreenEventsDto extends AbsEventDto {
    public EmptyScreenEventsDto(String action, String label) {
        super(action, label);
    }

    @Override
    public String getCategory() {
        return "EmptyScreen";
    }
}
