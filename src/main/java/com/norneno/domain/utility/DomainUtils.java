/*
 * Static helpers that read from the Android context: the installed version code, with a lookup
 * failure logged through CrashlyticsManager, and whether the screen's size class counts as a
 * tablet.
 */
package com.norneno.domain.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.norneno.domain.managers.CrashlyticsManager;

public class DomainUtils {

    private DomainUtils() {
    }

    /**
     * The installed versionCode, or 0 when the package cannot be read.
     */
    public static int getCurrentAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            CrashlyticsManager.logThrowable(e);
            return 0;
        }
    }

    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout, so small and normal screens give
        // false and large or xlarge screens give true.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
