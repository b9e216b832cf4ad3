/*
 * Static wrappers around the Crashlytics core that record non-fatal exceptions and attach an app
 * name, under the key "AppName", and a user identifier to reports.
 */
package com.norneno.domain.managers;

import com.crashlytics.android.Crashlytics;

public class CrashlyticsManager {

    private static final String KEY_APP_NAME = "AppName";

    private CrashlyticsManager() {
    }

    public static void logThrowable(Throwable throwable) {
        Crashlytics.getInstance().core.logException(throwable);
    }

    public static void setAppName(String appName){
        Crashlytics.getInstance().core.setString(KEY_APP_NAME,appName);
    }

    public static void setUserId(String userId) {
        Crashlytics.getInstance().core.setUserIdentifier(userId);
    }
}
