/*
 * Stores the action and label shared by all event types, leaving the category to subclasses; the
 * one-argument constructor uses an empty label rather than null.
 */
package com.norneno.analytics.dto;

abstract class AbsEventDto implements IEventDto {
    private final String action;
    private final String label;

    AbsEventDto(String action) {
        this(action, "");
    }

    AbsEventDto(String action, String label) {
        this.action = action;
        this.label = label;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
