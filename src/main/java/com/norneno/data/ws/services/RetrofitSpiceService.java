/*
 * Robospice service that runs Retrofit requests for the API interface. It takes the adapter
 * builder and the Gson converter from NetworkUtility, so requests and the cache share one
 * configuration. Responses are cached by a Gson-based persister in the app cache directory.
 */
package com.norneno.data.ws.services;

import android.app.Application;

import com.norneno.data.ws.API;
import com.norneno.data.ws.NetworkUtility;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.retrofit.GsonRetrofitObjectPersisterFactory;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

import java.io.File;

import retrofit.RestAdapter;
import retrofit.converter.Converter;

public class RetrofitSpiceService extends RetrofitGsonSpiceService {

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        return NetworkUtility.getDefaultBuilder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        addRetrofitInterface(API.class);
    }

    @Override
    public String getServerUrl() {
        // The base URL comes from the builder returned by createRestAdapterBuilder, so any call to
        // this method fails with a RuntimeException.
        throw new RuntimeException("Use NorneNoEndpoint");
    }

    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
        // The persister reuses the network converter, so cached objects are written in the same
        // JSON form they arrive in.
        cacheManager.addPersister(new GsonRetrofitObjectPersisterFactory(application, createConverter(), getCacheFolder()));
        return cacheManager;
    }

    @Override
    protected Converter createConverter() {
        return NetworkUtility.createConverter();
    }

    @Override
    public File getCacheFolder() {
        return getCacheDir();
    }
}
