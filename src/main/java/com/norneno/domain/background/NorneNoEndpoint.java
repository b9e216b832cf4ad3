/*
 * Gives Retrofit a fixed server address and the name "default". The address is read once from the
 * server_url string resource when the object is built.
 */
package com.norneno.domain.background;

import android.content.Context;

import com.norneno.R;

import retrofit.Endpoint;

/**
 * The server address, taken from the app's server_url setting.
 */
public class NorneNoEndpoint implements Endpoint {

    private final String url;

    public NorneNoEndpoint(Context context) {
        url = context.getString(R.string.server_url);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        return "default";
    }
}
