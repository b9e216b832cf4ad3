/*
 * Runs cleanup driven by a previous version number. An emulator-like device always loses its
 * stored location, settings and cache, and a version below 255 also clears the cache. Both
 * branches can fire, so the cache may be cleared twice in one run.
 */
package com.norneno.domain.managers;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.norneno.data.SharedPrefUtil;
import com.norneno.domain.controller.NorneNoController;

public class ChangeVersionAppManager extends BaseManager {

    private static final int UPDATE_VERSION_API = 255;
    private static final long TIME_OUT_MIGRATION = 10000;//10sec

    private Context context;
    private NorneNoController norneNoController = new NorneNoController();

    public ChangeVersionAppManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    public void run(int oldVersion) {

        boolean buggyAndroid = BuggyAndroidManager.isBuggyAndroid(context);
        if (buggyAndroid) {
            SharedPrefUtil.clearLocationAndSettings(context);
            clearCache();
        }

        //migration
        if (oldVersion != 0) {
            // Zero skips this check; for example 200 clears the cache, while 255 or higher does
            // not.
            if (oldVersion < UPDATE_VERSION_API) {
                clearCache();
            }
        }
    }

    private void clearCache() {
        norneNoController.attach(context);
        norneNoController.clearCache();
        //detach the controller only after a delay
        new Handler().postDelayed(() -> norneNoController.detach(), TIME_OUT_MIGRATION);
    }


}
