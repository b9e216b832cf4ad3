/*
 * Reports taps on the go-to-menu button of an empty screen, sending an EmptyScreenEventsDto to the
 * context's tracker.
 */
package com.norneno.analytics.eventprovider;

import android.content.Context;

import com.norneno.analytics.dto.EmptyScreenEventsDto;
import com.norneno.analytics.dto.IEventDto;
import com.norneno.analytics.trackers.AnalyticsTracker;

public class EmptyScreenEvents {

    /**
     * Shared by both methods; the label tells whether the empty screen was the basket or the
     * history.
     */
    private static final String CLICK_GO_TO_ACTION = "Click go to Menu";

    private EmptyScreenEvents() {
    }

    public static void goToMenuFromBasket(Context context) {
        IEventDto eventsDto = new EmptyScreenEventsDto(
                CLICK_GO_TO_ACTION, "Basket");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void goToMenuFromHistory(Context context) {
        IEventDto eventsDto = new EmptyScreenEventsDto(
                CLICK_GO_TO_ACTION, "History");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }
}
