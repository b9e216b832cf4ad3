/*
 * An analytics event as three strings: action, category and label.
 */
package com.norneno.analytics.dto;

public interface IEventDto {
    String getAction();
    String getCategory();
    String getLabel();
}
