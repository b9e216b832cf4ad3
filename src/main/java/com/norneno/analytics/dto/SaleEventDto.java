/*
 * Fixed "Sale" category; only an action is accepted, so the label is always empty.
 */
package com.norneno.analytics.dto;

public class SaleEventDto extends AbsEventDto {

    public SaleEventDto(String action) {
        super(action);
    }

    @Override
    public String getCategory() {
        return "Sale";
    }
}
