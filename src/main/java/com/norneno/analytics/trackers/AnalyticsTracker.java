/*
 * Writes analytics events and screen views to the Android log, tagged with the class's simple
 * name. A single instance is created lazily inside a synchronized getter, so concurrent first
 * calls all receive the same object.
 */
package com.norneno.analytics.trackers;

import android.content.Context;
import android.util.Log;

import com.norneno.analytics.Screens;
import com.norneno.analytics.dto.IEventDto;
import com.norneno.presentation.base.fragment.BaseFragment;

/**
 * Records analytics events and screen views to the Android log; no analytics service is used.
 */
public class AnalyticsTracker {

    private static final String TAG = AnalyticsTracker.class.getSimpleName();

    private static AnalyticsTracker instance;

    private AnalyticsTracker() {
    }

    public static synchronized AnalyticsTracker getAnalyticsTracker(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void trackEvent(IEventDto event) {
        // The line reads "Event: category / action / label". String concatenation prints a null
        // part as the word null.
        Log.i(TAG, "Event: " + event.getCategory() + " / " + event.getAction() + " / " + event.getLabel());
    }

    public void trackScreen(BaseFragment fragment) {
        Log.i(TAG, "Screen: " + Screens.getScreenName(fragment));
    }
}
