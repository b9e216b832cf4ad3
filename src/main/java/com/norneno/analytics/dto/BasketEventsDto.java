/*
 * Event whose category is always "Basket"; the action and optional label go unchanged to the base
 * class.
 */
package com.norneno.analytics.dto;

public class BasketEventsDto extends AbsEventDto {
    public BasketEventsDto(String action) {
        super(action);
    }

    public BasketEventsDto(String action, String label) {
        super(action, label);
    }

    @Override
    public String getCategory() {
        return "Basket";
    }
}
