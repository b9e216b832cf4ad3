/*
 * Static factory for the Retrofit 1 networking stack. getDefaultBuilder combines a request
 * interceptor, an endpoint, a Gson converter and an HTTP client, each built from the given
 * Context, into one RestAdapter.Builder. The Gson instance registers custom adapters for WorkTime
 * and TimePeriod plus a fixed date pattern, so DTOs with Date fields can read the server's
 * timestamps. Every call creates fresh objects, and nothing is cached between calls.
 */
package com.norneno.data.ws;

import android.content.Context;

import com.norneno.data.dto.delivery.TimePeriod;
import com.norneno.data.dto.delivery.WorkTime;
import com.norneno.data.ws.serializers.TimePeriodSerializer;
import com.norneno.data.ws.serializers.WorkTimeWeekSerializer;
import com.norneno.domain.background.NorneNoClient;
import com.norneno.domain.background.NorneNoEndpoint;
import com.norneno.domain.background.NorneNoRequestInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

public class NetworkUtility {


    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private NetworkUtility() {
    }

    /**
     * Returns the builder unbuilt, so callers can add settings before calling build.
     */
    public static RestAdapter.Builder getDefaultBuilder(Context context) {
        return new RestAdapter.Builder()
                .setRequestInterceptor(new NorneNoRequestInterceptor(context))
                .setEndpoint(new NorneNoEndpoint(context))
                .setConverter(createConverter())
                .setClient(createClient(context));
    }


    public static Converter createConverter() {
        return new GsonConverter(getDefaultGson());
    }

    /**
     * Builds a new Gson on each call. The pattern sets no time zone, so parsed dates are read in
     * the device default zone; for example, "2020-01-02 13:05:00" becomes 13:05 local time.
     */
    public static Gson getDefaultGson() {
        return new GsonBuilder()
                .registerTypeAdapter(WorkTime.class, new WorkTimeWeekSerializer())
                .registerTypeAdapter(TimePeriod.class, new TimePeriodSerializer())
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
    }

    /**
     * Connect and read timeouts are 60 s each. The OkHttp client is wrapped in NorneNoClient.
     */
    private static Client createClient(Context context) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(60000, TimeUnit.MILLISECONDS);
        okHttpClient.setReadTimeout(60000, TimeUnit.MILLISECONDS);
        return new NorneNoClient(context, okHttpClient);
    }


}
