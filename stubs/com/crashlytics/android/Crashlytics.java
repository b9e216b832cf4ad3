// Stand-in for the Crashlytics SDK, which no registry here serves: logs to the Android log.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * The crash-reporting kit. The last one created is the instance; one is made on first use if the
 * app has not created it yet.
 */
public class Crashlytics extends Kit {

    private static Crashlytics instance;

    public final CrashlyticsCore core = new CrashlyticsCore();

    public Crashlytics() {
        synchronized (Crashlytics.class) {
            instance = this;
        }
    }

    public static synchronized Crashlytics getInstance() {
        if (instance == null) {
            // Created on demand here; the SDK needs Fabric initialized.
            instance = new Crashlytics();
        }
        return instance;
    }

    public static void logException(Throwable throwable) {
        getInstance().core.logException(throwable);
    }
}
