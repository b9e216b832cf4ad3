/*
 * Reports push notification events through a PushEventsDto sent to the context's tracker.
 */
package com.norneno.analytics.eventprovider;

import android.content.Context;

import com.norneno.analytics.dto.IEventDto;
import com.norneno.analytics.dto.PushEventsDto;
import com.norneno.analytics.trackers.AnalyticsTracker;

public class PushEvents {

    /**
     * Shared by click and swipe, which are told apart by label; receipt uses its own action.
     */
    private static final String ACTION_PUSH = "Action Push";

    private PushEvents() {
    }

    /**
     * No label is sent, so the push's content is not recorded.
     */
    public static void receivedPush(Context context) {
        IEventDto eventsDto = new PushEventsDto(
                "Received Push");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void clickOnPush(Context context) {
        IEventDto eventsDto = new PushEventsDto(
                ACTION_PUSH, "Click");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void swipePush(Context context) {
        IEventDto eventsDto = new PushEventsDto(
                ACTION_PUSH, "Swipe");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

}
