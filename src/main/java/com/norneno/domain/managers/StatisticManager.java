/*
 * Registers the device push token with the backend for the current branch and remembers what was
 * sent. run decides whether a resend is due. updateToken then picks the token: an empty fallback
 * without Play Services or after a failed fetch, the stored token when the app version is
 * unchanged, or else a newly fetched one. sendToken calls the controller and blocks the calling
 * thread until a callback arrives. On success, the token, branch and version code go into a
 * class-private preferences file and the returned user id into SharedPrefUtil, and the next run
 * compares against those values.
 */
package com.norneno.domain.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norneno.data.SharedPrefUtil;
import com.norneno.data.ws.response.SendStatisticResponse;
import com.norneno.domain.background.ILoadListener;
import com.norneno.domain.controller.NorneNoController;
import com.norneno.domain.utility.DomainUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class StatisticManager extends BaseManager {

    private static final String DEFAULT_PUSH_TOKEN = "";
    /**
     * These three keys live only in this class's own preferences file, separate from
     * SharedPrefUtil.
     */
    private static final String REG_ID = "registration_id";
    private static final String BRANCH_REG_ID = "city_id";
    private static final String APP_VERSION = "app_version";

    private Context context;
    private NorneNoController norneNoController;
    private SharedPreferences preferences;

    public StatisticManager(Context context, NorneNoController aNorneNoController) {
        this.context = context;
        this.norneNoController = aNorneNoController;
        // The preferences handle is obtained once and shared by every later read and write.
        this.preferences = getGCMPreferences(context);
    }

    public void run(int branchId, boolean isForce) {
        // On devices flagged by BuggyAndroidManager, nothing is read or sent.
        if (BuggyAndroidManager.isBuggyAndroid(context)) return;
        String oldPushToken = preferences.getString(REG_ID, null);
        // A resend happens on force, a branch change, a missing user id (0) or when no real token
        // is stored (none, or the empty fallback).
        boolean updateTokenNeeds = isForce || isChangedData(branchId) || TextUtils.isEmpty(oldPushToken);
        if (updateTokenNeeds) updateToken(branchId, oldPushToken);
    }

    private void updateToken(int branchId, String oldPushToken) {
        if (!isExistsGooglePlayServices()) {
            sendToken(DEFAULT_PUSH_TOKEN, branchId);
        } else {
            // A stored real token is reused unless the app version changed; otherwise a new one is
            // requested.
            if (!TextUtils.isEmpty(oldPushToken) && !isChangeAppVersion()) sendToken(oldPushToken, branchId);
            else registrationPushToken(branchId);
        }
    }

    private boolean isChangedData(int branchId) {
        // A missing entry reads as -1, so the first run counts as changed for any branch id other
        // than -1.
        int oldBranchId = preferences.getInt(BRANCH_REG_ID, -1);
        int oldUserId = SharedPrefUtil.getUserId(context);
        return (oldBranchId != branchId) || (oldUserId == 0);
    }

    private boolean isExistsGooglePlayServices() {
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return errorCode == ConnectionResult.SUCCESS;
    }

    private boolean isChangeAppVersion() {
        // A missing version reads as 0, so after a first successful save the stored code is
        // compared with the current one.
        int oldVersion = preferences.getInt(APP_VERSION, 0);
        int currVersion = DomainUtils.getCurrentAppVersionCode(context);

        return oldVersion != currVersion;
    }

    private void registrationPushToken(int branchId) {
        try {
            // The token request may block on the network. An IOException is logged and the empty
            // fallback is sent instead, so the backend is still called once.
            String gcmToken = InstanceID.getInstance(context).getToken("YOUR_GCM_SENDER_ID", "GCM");
            sendToken(gcmToken, branchId);
        } catch (IOException ex) {
            CrashlyticsManager.logThrowable(ex);
            sendToken(DEFAULT_PUSH_TOKEN, branchId);
        }
    }

    private void sendToken(String pushToken, int branchId) {
        // The latch has a count of one and both callbacks count it down, so await returns after
        // success or failure. An interrupt is logged and the method returns without waiting
        // further.
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        this.norneNoController.sendStatistic(pushToken, new ILoadListener<SendStatisticResponse>() {
            @Override
            public void onSuccess(SendStatisticResponse answer) {
                // A response without success saves nothing, so the stored token, branch and
                // version stay as they were.
                if (answer.isSuccess()) {
                    saveInfo(pushToken, branchId);
                    SharedPrefUtil.saveUserId(context, answer.getUserId());
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Exception error) {
                CrashlyticsManager.logThrowable(error);
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException ex) {
            CrashlyticsManager.logThrowable(ex);
        }
    }

    private void saveInfo(String pushToken, int branchId) {
        // apply writes asynchronously, but the in-memory values are visible to the next read
        // through this preferences object.
        preferences.edit()
                .putString(REG_ID, pushToken)
                .putInt(BRANCH_REG_ID, branchId)
                .putInt(APP_VERSION, DomainUtils.getCurrentAppVersionCode(context))
                .apply();
    }

    private SharedPreferences getGCMPreferences(Context context) {
        // The file is named after the class's simple name, "StatisticManager", and opened in
        // private mode.
        return context.getSharedPreferences(StatisticManager.class.getSimpleName(), Context.MODE_PRIVATE);
    }

}
