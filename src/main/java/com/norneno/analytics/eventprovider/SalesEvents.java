/*
 * Reports a tap on a sale by sending a SaleEventDto with the action "Click in Sale" and an empty
 * label to the tracker obtained from the context.
 */
package com.norneno.analytics.eventprovider;

import android.content.Context;

import com.norneno.analytics.dto.IEventDto;
import com.norneno.analytics.dto.SaleEventDto;
import com.norneno.analytics.trackers.AnalyticsTracker;

public class SalesEvents {

    private SalesEvents() {
    }

    public static void clickSale(Context context) {
        IEventDto eventsDto = new SaleEventDto(
                "Click in Sale");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }
}
