/*
 * When the push token is refreshed, forces a statistic update for the saved branch. A value of -1
 * means no branch is stored, so no update is started.
 */
package com.norneno.data.ws.services;

import com.norneno.data.SharedPrefUtil;
import com.google.android.gms.iid.InstanceIDListenerService;

public class NorneNoInstanceIDService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        int branchId = SharedPrefUtil.getBranchId(this);
        if (branchId != -1) {
            UpdateDataService.startForceUpdateStatistic(this, branchId);
        }
    }

}
