/*
 * Static helpers that report location-picking steps for countries, cities and districts, each
 * sending a LocationEventsDto to the tracker obtained from the context. Search taps share one
 * action with the level as the label, while choices use a separate action per level and no label.
 */
package com.norneno.analytics.eventprovider;

import android.content.Context;

import com.norneno.analytics.dto.IEventDto;
import com.norneno.analytics.dto.LocationEventsDto;
import com.norneno.analytics.trackers.AnalyticsTracker;

public class LocationsEvents {

    /**
     * The label is "Country", "City" or "District", so the three search views report under one
     * action.
     */
    private static final String CLICK_IN_SEARCH_ACTION = "Click in search view";

    private LocationsEvents() {
    }

    public static void clickInSearchViewCountry(Context context) {
        IEventDto eventsDto = new LocationEventsDto(
                CLICK_IN_SEARCH_ACTION, "Country");
        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void clickInSearchViewCity(Context context) {
        IEventDto eventsDto = new LocationEventsDto(
                CLICK_IN_SEARCH_ACTION, "City");
        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void clickInSearchViewDistrict(Context context) {
        IEventDto eventsDto = new LocationEventsDto(
                CLICK_IN_SEARCH_ACTION, "District");
        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    /**
     * The chosen value itself is not sent; only the fact that a country was picked.
     */
    public static void chosenCountry(Context context) {
        IEventDto eventsDto = new LocationEventsDto(
                "Chosen Country");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void chosenCity(Context context) {
        IEventDto eventsDto = new LocationEventsDto(
                "Chosen City");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void chosenDistrict(Context context) {
        IEventDto eventsDto = new LocationEventsDto(
                "Chosen District");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

}
