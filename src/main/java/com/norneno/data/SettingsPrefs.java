package com.norneno.data;

import android.content.Context;

/**
 * Preference of the pre-order mode, in which the basket may change while the shop is closed.
 */
public class SettingsPrefs {

    private static final String PREFS_NAME = "settings";
    private static final String KEY_PRE_ORDER_MODE = "pre_order_mode";

    private SettingsPrefs() {
    }

    /**
     * False until set. The value lives in its own "settings" file, apart from the location
     * preferences.
     */
    public static boolean isPreOrderMode(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_PRE_ORDER_MODE, false);
    }

    /**
     * apply() writes in the background, but a read right after already sees the new value.
     */
    public static void setIsPreOrderMode(Context context, boolean isPreOrderMode) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_PRE_ORDER_MODE, isPreOrderMode).apply();
    }
}
