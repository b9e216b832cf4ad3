/*
 * Fixed "LeftMenu" category; takes only an action, so the label is always empty.
 */
package com.norneno.analytics.dto;

public class LeftMenuEventsDto extends AbsEventDto {
    public LeftMenuEventsDto(String action) {
        super(action);
    }

    @Override
    public String getCategory() {
        return "LeftMenu";
    }
}
