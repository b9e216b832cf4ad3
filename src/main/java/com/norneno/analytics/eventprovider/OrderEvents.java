/*
 * Static helpers that report ordering and history events, each building an OrderEventDto and
 * passing it to the tracker obtained from the context. Where an event has variants, such as
 * payment kind or request outcome, they share an action and differ by label. Two methods take
 * extra arguments that become the label; the rest use fixed strings.
 */
package com.norneno.analytics.eventprovider;

import android.content.Context;

import com.norneno.analytics.dto.IEventDto;
import com.norneno.analytics.dto.OrderEventDto;
import com.norneno.analytics.trackers.AnalyticsTracker;

public class OrderEvents {

    private OrderEvents() {
    }

    /**
     * The payment name supplied by the caller is sent as the label exactly as given, without
     * checks.
     */
    public static void chosenPayment(Context context, String namePayment) {
        IEventDto eventsDto = new OrderEventDto(
                "Chosen Payment", namePayment);

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    /**
     * The flag becomes the label: true sends "On", false sends "Off".
     */
    public static void chosenPreOrder(Context context, boolean isChecked) {
        IEventDto eventsDto = new OrderEventDto(
                "Chosen PreOrder", isChecked ? "On" : "Off");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    /**
     * Pickup and delivery use different actions rather than one action with a label.
     */
    public static void selectPickup(Context context) {
        IEventDto eventsDto = new OrderEventDto(
                "Select Pickup Mode");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void selectDelivery(Context context) {
        IEventDto eventsDto = new OrderEventDto(
                "Select Delivery Mode");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void clickResend(Context context) {
        IEventDto eventsDto = new OrderEventDto(
                "Click in re-send");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    /**
     * Cash and online ordering share the action "Click ordering" and differ by label.
     */
    public static void clickOrderingCash(Context context) {
        IEventDto eventsDto = new OrderEventDto(
                "Click ordering", "Cash");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void clickOrderingOnline(Context context) {
        IEventDto eventsDto = new OrderEventDto(
                "Click ordering", "Online");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    /**
     * The outcome of the order request, "Success" or "Failure", is the label; callers choose which
     * method to call.
     */
    public static void finishOrderSuccess(Context context) {
        IEventDto eventsDto = new OrderEventDto(
                "Finish request order", "Success");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void finishOrderFailure(Context context) {
        IEventDto eventsDto = new OrderEventDto(
                "Finish request order", "Failure");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void clickRepeatOrder(Context context) {
        IEventDto eventsDto = new OrderEventDto(
                "Click in repeat order");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void updateHistory(Context context) {
        IEventDto eventsDto = new OrderEventDto(
                "Update history");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

}
