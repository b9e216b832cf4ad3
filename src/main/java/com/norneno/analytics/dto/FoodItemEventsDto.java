/*
 * Event with the fixed "FoodItem" category; the label may be omitted, in which case it is empty.
 */
package com.norneno.analytics.dto;

public class FoodItemEventsDto extends AbsEventDto {
    public FoodItemEventsDto(String action) {
        super(action);
    }

    public FoodItemEventsDto(String action, String label) {
        super(action, label);
    }

    @Override
    public String getCategory() {
        return "FoodItem";
    }
}
