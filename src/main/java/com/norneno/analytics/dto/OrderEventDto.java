/*
 * Event with the fixed "Order" category; takes an action and optionally a label, which is
 * otherwise empty.
 */
package com.norneno.analytics.dto;

public class OrderEventDto extends AbsEventDto {

    public OrderEventDto(String action) {
        super(action);
    }

    public OrderEventDto(String action, String label) {
        super(action, label);
    }

    @Override
    public String getCategory() {
        return "Order";
    }
}
