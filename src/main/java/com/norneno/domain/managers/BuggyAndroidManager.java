/*
 * Flags emulators and devices that report a fixed Android ID, so ChangeVersionAppManager can wipe
 * stored location, settings and cache.
 */
package com.norneno.domain.managers;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;

public class BuggyAndroidManager {
    private BuggyAndroidManager() {
    }

    public static boolean isBuggyAndroid(Context context) {
        //detects emulators and devices reporting the well-known shared Android ID

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if ("9774d56d682e549c".equals(androidId)) {
            return true;
        } else if (Build.MANUFACTURER != null && Build.MANUFACTURER.contains("Genymotion")) {
            return true;
        }
        String model = null;
        if (!TextUtils.isEmpty(Build.MODEL)) {
            model = Build.MODEL.toLowerCase(Locale.getDefault());
        }
        // True only when the model, lower-cased, contains "emulator"; a null or empty model yields
        // false.
        return !(model == null || (!model.toLowerCase(Locale.getDefault()).contains("emulator") && !model.contains("Emulator")));
    }
}
