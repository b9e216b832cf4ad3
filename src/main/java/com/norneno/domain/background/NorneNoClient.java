package com.norneno.domain.background;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import retrofit.client.OkClient;

/**
 * Retrofit client over the OkHttp client that NetworkUtility configures.
 */
public class NorneNoClient extends OkClient {

    /**
     * The context is not used; every setting comes from the given client.
     */
    public NorneNoClient(Context context, OkHttpClient client) {
        super(client);
    }
}
