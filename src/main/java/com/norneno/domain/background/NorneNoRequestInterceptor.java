package com.norneno.domain.background;

import android.content.Context;

import com.norneno.data.SharedPrefUtil;
import com.norneno.domain.utility.DomainUtils;

import retrofit.RequestInterceptor;

/**
 * Adds the app version and the user id to every request, from which the server tells an
 * unsupported version or a blocked user.
 */
public class NorneNoRequestInterceptor implements RequestInterceptor {

    private final Context context;

    public NorneNoRequestInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public void intercept(RequestFacade request) {
        // Read on every request, so a new app version or user id applies at once.
        request.addQueryParam("app_version", String.valueOf(DomainUtils.getCurrentAppVersionCode(context)));
        // 0 is sent until the server has given a user id.
        request.addQueryParam("user_id", String.valueOf(SharedPrefUtil.getUserId(context)));
    }
}
