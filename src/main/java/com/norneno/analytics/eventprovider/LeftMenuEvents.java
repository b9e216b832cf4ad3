/*
 * Reports two left menu taps, changing location and calling, each as a LeftMenuEventsDto with no
 * label sent to the context's tracker.
 */
package com.norneno.analytics.eventprovider;

import android.content.Context;

import com.norneno.analytics.dto.IEventDto;
import com.norneno.analytics.dto.LeftMenuEventsDto;
import com.norneno.analytics.trackers.AnalyticsTracker;

public class LeftMenuEvents {

    private LeftMenuEvents() {
    }

    /**
     * A new dto and tracker lookup happen on each call; nothing is cached here.
     */
    public static void clickChangeLocation(Context context) {
        IEventDto eventsDto = new LeftMenuEventsDto(
                "Click Change Location");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void clickCallUs(Context context) {
        IEventDto eventsDto = new LeftMenuEventsDto(
                "Click Call Us");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

}
