/*
 * Application class that sets up process-wide libraries when the app starts: crash reporting with
 * the user id, the default font, and the image loader's caches. It then runs a version migration
 * check and clears the pre-order flag, so pre-order mode never survives a process restart. It also
 * owns the single Basket, which is created with the application and handed out by getBasket.
 */
package com.norneno.domain;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.norneno.R;
import com.norneno.data.SettingsPrefs;
import com.norneno.data.SharedPrefUtil;
import com.norneno.domain.managers.BuggyAndroidManager;
import com.norneno.domain.managers.ChangeVersionAppManager;
import com.norneno.domain.managers.CrashlyticsManager;
import com.norneno.domain.utility.DomainUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Globals extends Application {

    private Basket basket;

    public Globals() {
        this.basket = new Basket();
    }

    public Basket getBasket() {
        return basket;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initFabric();
        initCalligraphy();
        initUniversalImageLoader();
        checkMigrate();
        SettingsPrefs.setIsPreOrderMode(this, false);
    }

    private void initFabric() {
        Fabric.Builder builder = new Fabric.Builder(this);
        builder.kits(new Crashlytics());
        // Any package other than the demo one reports under the main application identifier.
        if (!getPackageName().equals("com.norneno.test.demo")) {
            builder.appIdentifier("com.norneno.application");
        } else {
            builder.appIdentifier("com.norneno.test.demo");
        }
        Fabric.with(builder.build());

        CrashlyticsManager.setAppName(getResources().getString(R.string.app_name));
        int userId = SharedPrefUtil.getUserId(this);
        // A saved id of 0 is treated as no user, so reports are tagged "Unknown".
        if (userId == 0) {
            CrashlyticsManager.setUserId("Unknown");
        } else {
            CrashlyticsManager.setUserId(String.valueOf(userId));
        }
    }

    private void initCalligraphy() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/light.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    private void initUniversalImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .memoryCache(new UsingFreqLimitedMemoryCache((int) Runtime.getRuntime().maxMemory() / 5))
                .diskCache(new UnlimitedDiskCache(StorageUtils.getIndividualCacheDirectory(this)))
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void checkMigrate() {
        int currentVersionApp = DomainUtils.getCurrentAppVersionCode(this);
        int oldVersionApp = SharedPrefUtil.getSavedAppVersion(this);
        // Migration runs only when the stored version differs from the installed one and the
        // device check passes. The stored version is updated only inside that branch, so on other
        // devices the comparison repeats at each start.
        if (currentVersionApp != oldVersionApp) {
            if (BuggyAndroidManager.isBuggyAndroid(this)) {
                ChangeVersionAppManager versionAppManager = new ChangeVersionAppManager(this);
                // This runs with the previously saved version before the new one is stored, so the
                // manager sees the old value.
                versionAppManager.run(oldVersionApp);
                SharedPrefUtil.updateVersionApp(this, currentVersionApp);
            }
        }
    }
}
