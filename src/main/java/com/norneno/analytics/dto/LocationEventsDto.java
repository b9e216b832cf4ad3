/*
 * Event with the fixed "Locations" category; the action is required and the label optional, empty
 * when omitted.
 */
package com.norneno.analytics.dto;

public class LocationEventsDto extends AbsEventDto {

    public LocationEventsDto(String action) {
        super(action);
    }

    public LocationEventsDto(String action, String label) {
        super(action, label);
    }

    @Override
    public String getCategory() {
        return "Locations";
    }
}
