/*
 * IntentService that runs background refreshes of locations and branch statistics. The static
 * start methods build intents tagged with an action and extras. onHandleIntent then dispatches on
 * that action on the service's worker thread, one intent at a time. A single NorneNoController is
 * attached in onCreate and detached in onDestroy, and every queued request uses it while it is
 * attached.
 */
package com.norneno.data.ws.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norneno.data.ws.response.LocationsResponse;
import com.norneno.domain.background.ILoadListener;
import com.norneno.domain.controller.NorneNoController;
import com.norneno.domain.managers.CrashlyticsManager;
import com.norneno.domain.managers.LocationsManager;
import com.norneno.domain.managers.StatisticManager;

import java.util.concurrent.CountDownLatch;

public class UpdateDataService extends IntentService {

    private static final String ACTION_UPDATE_LOCATIONS = "ACTION_UPDATE_LOCATIONS";

    private static final String ACTION_UPDATE_STATISTIC = "ACTION_UPDATE_STATISTIC";

    private static final String EXTRA_BRANCH_ID = "EXTRA_BRANCH_ID";

    private static final String EXTRA_FORCE_UPDATE = "EXTRA_FORCE_UPDATE";

    private NorneNoController norneNoController = new NorneNoController();

    public UpdateDataService() {
        super(UpdateDataService.class.getName());
    }

    public static void startForceUpdateStatistic(Context context, int branchId) {
        Intent intent = new Intent(context, UpdateDataService.class);
        intent.setAction(ACTION_UPDATE_STATISTIC);
        intent.putExtra(EXTRA_BRANCH_ID, branchId);
        // The force flag is the only difference from startUpdateStatistic, where the extra is
        // absent and so is read as false.
        intent.putExtra(EXTRA_FORCE_UPDATE, true);
        context.startService(intent);
    }

    public static void startUpdateStatistic(Context context, int branchId) {
        Intent intent = new Intent(context, UpdateDataService.class);
        intent.setAction(ACTION_UPDATE_STATISTIC);
        intent.putExtra(EXTRA_BRANCH_ID, branchId);
        context.startService(intent);
    }

    public static void startRefreshLocation(Context context) {
        Intent intent = new Intent(context, UpdateDataService.class);
        intent.setAction(ACTION_UPDATE_LOCATIONS);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        norneNoController.attach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        norneNoController.detach();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents with no action or an unknown action are ignored.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            switch (intent.getAction()) {
                case ACTION_UPDATE_LOCATIONS:
                    updateLocations();
                    break;
                case ACTION_UPDATE_STATISTIC:
                    updateStatistic(intent);
                    break;
            }
        }
    }

    private void updateLocations() {
        // The controller reports its result through a callback, so the worker thread waits on this
        // latch until onFailure or onSuccess counts it down. Returning early would let the service
        // stop and detach the controller before the result arrives.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        norneNoController.getForcedLocations(new ILoadListener<LocationsResponse>() {
            @Override
            public void onFailure(Exception exception) {
                CrashlyticsManager.logThrowable(exception);
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(LocationsResponse locations) {
                // An error response still releases the latch but skips the location check.
                if (!locations.isError()) {
                    LocationsManager locationsManager = new LocationsManager(locations);
                    locationsManager.checkActual(UpdateDataService.this);
                }
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            CrashlyticsManager.logThrowable(e);
        }
    }

    private void updateStatistic(Intent intent) {
        // A missing branch id falls back to 0.
        int branchId = intent.getIntExtra(EXTRA_BRANCH_ID, 0);
        boolean isForce = intent.getBooleanExtra(EXTRA_FORCE_UPDATE, false);
        StatisticManager statisticManager = new StatisticManager(this, norneNoController);
        statisticManager.run(branchId, isForce);
    }
}
