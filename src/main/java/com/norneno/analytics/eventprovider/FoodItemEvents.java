/*
 * Static helpers that report food item interactions by building a FoodItemEventsDto and passing it
 * to the tracker obtained from the context. Adding and removing items each use one shared action,
 * with the label naming where it happened, menu or basket. Ingredient, parameter, image and
 * collapse events send an action alone with an empty label. Nothing is stored between calls.
 */
package com.norneno.analytics.eventprovider;

import android.content.Context;

import com.norneno.analytics.dto.FoodItemEventsDto;
import com.norneno.analytics.dto.IEventDto;
import com.norneno.analytics.trackers.AnalyticsTracker;

public class FoodItemEvents {

    /**
     * The label "Menu" or "Basket" tells where the add or remove tap came from, so both screens
     * share these two actions.
     */
    private static final String ADD_ITEM_FOOD_ACTION = "Click add Item Food";
    private static final String REMOVE_ITEM_FOOD_ACTION = "Click remove Item Food";

    private FoodItemEvents() {
    }

    public static void addFoodItemInMenu(Context context) {
        IEventDto eventsDto = new FoodItemEventsDto(
                ADD_ITEM_FOOD_ACTION, "Menu");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void addFoodItemInBasket(Context context) {
        IEventDto eventsDto = new FoodItemEventsDto(
                ADD_ITEM_FOOD_ACTION, "Basket");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void removeFoodItemInMenu(Context context) {
        IEventDto eventsDto = new FoodItemEventsDto(
                REMOVE_ITEM_FOOD_ACTION, "Menu");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void removeFoodItemInBasket(Context context) {
        IEventDto eventsDto = new FoodItemEventsDto(
                REMOVE_ITEM_FOOD_ACTION, "Basket");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    /**
     * Ingredient events carry no label, so which item or ingredient was changed is not recorded.
     */
    public static void addIngredient(Context context) {
        IEventDto eventsDto = new FoodItemEventsDto(
                "Click add Ingredient");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void removeIngredient(Context context) {
        IEventDto eventsDto = new FoodItemEventsDto(
                "Click remove Ingredient");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void changeFoodParameters(Context context) {
        IEventDto eventsDto = new FoodItemEventsDto(
                "Click Change parameters Food");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    public static void showFullFoodImage(Context context) {
        IEventDto eventsDto = new FoodItemEventsDto(
                "Show Full Image Food");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }

    /**
     * One event per tap on the collapse-all icon, with no count of how many items were expanded.
     */
    public static void collapseAllFoodItem(Context context) {
        IEventDto eventsDto = new FoodItemEventsDto(
                "Click icon Collapse all");

        AnalyticsTracker.getAnalyticsTracker(context).trackEvent(eventsDto);
    }
}
