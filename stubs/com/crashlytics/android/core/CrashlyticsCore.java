// Stand-in for the Crashlytics SDK, which no registry here serves: logs to the Android log.
package com.crashlytics.android.core;

import android.util.Log;

/**
 * Writes caught exceptions, keys and the user identifier to the Android log.
 */
public class CrashlyticsCore {

    private static final String TAG = "Crashlytics";

    public void logException(Throwable throwable) {
        // Only logged here, unlike Crashlytics, which records a non-fatal report.
        Log.e(TAG, "Caught exception", throwable);
    }

    public void setString(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }

    public void setUserIdentifier(String identifier) {
        Log.i(TAG, "User " + identifier);
    }
}
