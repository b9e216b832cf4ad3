/*
 * Static helpers that report basket interactions: each builds a new BasketEventsDto with a fixed
 * action and label, then hands it to the tracker obtained from the given context. No state is kept
 * between calls, and the calls have no required order. Related events share an action and are told
 * apart by label, such as the screen a basket visit started from or how a dialog ended.
 */
package com.norneno.analytics.eventprovider;

import android.content.Context;

import com.norneno.analytics.dto.BasketEventsDto;
import com.norneno.analytics.dto.IEventDto;
import com.norneno.analytics.trackers.AnalyticsTracker;

public class BasketEvents {

    /**
     * One action for every route into the basket; the label names the source screen, e.g.
     * "MainMenu" or "LeftMenu".
     */
    private static final String GO_TO_BASKET_ACTION = "Click go to Basket";

    private BasketEvents() {
    }

    public static void goToBasketFromMainMenu(Context context) {
        IEventDto eventsDto = new BasketEventsDto(
                GO_TO_BASKET_ACTION, "MainMenu");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void goToBasketFromSubMenu(Context context) {
        IEventDto eventsDto = new BasketEventsDto(
                GO_TO_BASKET_ACTION, "SubMenu");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void goToBasketFromLeftMenu(Context context) {
        IEventDto eventsDto = new BasketEventsDto(
                GO_TO_BASKET_ACTION, "LeftMenu");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    /**
     * Records only that the dialog appeared, so it has no label; the outcome is reported
     * separately by the two methods below.
     */
    public static void showingClearBasketDialog(Context context) {
        IEventDto eventsDto = new BasketEventsDto(
                "Showing dialog clear Basket");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void clearBasketPositive(Context context) {
        IEventDto eventsDto = new BasketEventsDto(
                "Dialog clear Basket", "Success");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void clearBasketNegative(Context context) {
        IEventDto eventsDto = new BasketEventsDto(
                "Dialog clear Basket", "Failure");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    /**
     * Shown-event for the minimum-sum dialog; closing it and going to the menu from it share the
     * action "Dialog MinSum" and differ only by label.
     */
    public static void showMinSumDialog(Context context) {
        IEventDto eventsDto = new BasketEventsDto(
                "Showing dialog min sum");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void closeMinSumDialog(Context context) {
        IEventDto eventsDto = new BasketEventsDto(
                "Dialog MinSum", "Close");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void goToMenuFromMinSumDialog(Context context) {
        IEventDto eventsDto = new BasketEventsDto(
                "Dialog MinSum", "Go to Menu");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }
}
