/*
 * Wraps every server call in a RoboSpice request over the Retrofit API and reports each answer
 * through an ILoadListener. attach must run before any request, because it stores the context used
 * by the location-dependent calls and starts the SpiceManager; detach stops the manager.
 * Locations, menu and sales go through loadWithTimestamp. It reads the last answer cached under a
 * key built from the saved branch and district, and lets the server reply that nothing has
 * changed. History and the send calls go straight to the network with no cache key.
 * ResponseListener then splits each answer into a success or a domain exception chosen by the
 * error code.
 */
package com.norneno.domain.controller;

import android.content.Context;
import android.text.TextUtils;

import com.norneno.data.SharedPrefUtil;
import com.norneno.data.db.DataBaseHelper;
import com.norneno.data.db.SettingsDao;
import com.norneno.data.dto.Sale;
import com.norneno.data.dto.foods.Food;
import com.norneno.data.ws.API;
import com.norneno.data.ws.response.BaseResponse;
import com.norneno.data.ws.response.FoodItemsResponse;
import com.norneno.data.ws.response.LocationsResponse;
import com.norneno.data.ws.response.OrderHistoryResponse;
import com.norneno.data.ws.response.SalesResponse;
import com.norneno.data.ws.response.SendOrderResponse;
import com.norneno.data.ws.response.SendStatisticResponse;
import com.norneno.data.ws.response.SendWebOrderResponse;
import com.norneno.data.ws.response.ServerError;
import com.norneno.data.ws.services.RetrofitSpiceService;
import com.norneno.domain.background.ILoadListener;
import com.norneno.domain.exception.ChainNotWorkException;
import com.norneno.domain.exception.DebugErrorException;
import com.norneno.domain.exception.DeprecatedApiException;
import com.norneno.domain.exception.DeviceBlockedException;
import com.norneno.domain.managers.ImageUrlManager;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import retrofit.mime.TypedString;

/**
 * Loads and sends through RoboSpice while attached; answers arrive on the main thread. Network
 * failures arrive as SpiceException, an answer with an error object as the matching domain
 * exception.
 */
public class NorneNoController {

    private static final String KEY_LOCATIONS = "locations";
    /**
     * The menu and sales keys get the saved ids appended, so each location keeps its own cached
     * answer. For branch 12 and district 5 the menu key is food_items_12_5.
     */
    private static final String KEY_FOOD_ITEMS = "food_items_";
    private static final String KEY_SALES = "sales_";

    /**
     * Bound to RetrofitSpiceService, which supplies the API instance that each ApiRequest calls
     * through getService.
     */
    private final SpiceManager spiceManager = new SpiceManager(RetrofitSpiceService.class);
    /**
     * Null until attach runs. Every method that reads SharedPrefUtil or DataBaseHelper depends on
     * it.
     */
    private Context context;

    public void attach(Context context) {
        this.context = context;
        spiceManager.start(context);
    }

    public void detach() {
        // The context field is kept. A later attach replaces it and starts the manager again.
        spiceManager.shouldStop();
    }

    public void clearCache() {
        // Drops every cached answer, so the next loadWithTimestamp finds nothing held and sends
        // timestamp 0.
        spiceManager.removeAllDataFromCache();
    }

    /**
     * Forgets the stored location and its settings, so the location has to be chosen again.
     */
    public void resetSettings() {
        SharedPrefUtil.clearLocationAndSettings(context);
    }

    public void getLocation(ILoadListener<LocationsResponse> listener) {
        // API::getLocations fits TimestampCall because its only argument is the held timestamp.
        loadWithTimestamp(LocationsResponse.class, KEY_LOCATIONS, API::getLocations, listener);
    }

    /**
     * Asks for the full data even when the data held is current.
     */
    public void getForcedLocations(ILoadListener<LocationsResponse> listener) {
        // Timestamp 0 asks for everything. The answer is still saved under KEY_LOCATIONS, so later
        // timestamped loads start from it.
        spiceManager.execute(new ApiRequest<>(LocationsResponse.class, api -> api.getLocations(0)),
                KEY_LOCATIONS, DurationInMillis.ALWAYS_EXPIRED, new ResponseListener<>(listener));
    }

    /**
     * Also stores the regional settings and delivery info that the managers read, and gives the
     * foods their full image addresses.
     */
    public void getFoodItems(ILoadListener<FoodItemsResponse> listener) {
        // The ids are read at call time, so both the cache key and the request follow the location
        // saved right now. A different location uses a separate cache entry.
        int branchId = SharedPrefUtil.getBranchId(context);
        int districtId = SharedPrefUtil.getDistrictId(context);
        loadWithTimestamp(FoodItemsResponse.class, KEY_FOOD_ITEMS + branchId + "_" + districtId,
                (api, timestamp) -> api.getItems(timestamp, branchId, districtId),
                new ILoadListener<FoodItemsResponse>() {
                    @Override
                    public void onSuccess(FoodItemsResponse answer) {
                        // Listener callbacks run on the main thread, so these database writes also
                        // happen there, before the caller is told.
                        SettingsDao settingsDao = DataBaseHelper.getInstance(context).getSettingsDao();
                        settingsDao.saveRegionalSettings(answer.getRegionalSettings());
                        settingsDao.saveDeliveryInfo(answer.getDeliveryInfo());
                        String imageUrl = ImageUrlManager.getFullFoodImgUrl(context);
                        for (Food food : answer.getItems()) {
                            // Only non-empty image values get the prefix; null or empty ones are
                            // left as they are. For example, "a.png" becomes imageUrl followed by
                            // "a.png".
                            if (!TextUtils.isEmpty(food.getImage())) {
                                food.setImage(imageUrl + food.getImage());
                            }
                        }
                        // Called only after the settings are stored, so the listener can read them
                        // from SettingsDao right away.
                        listener.onSuccess(answer);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        listener.onFailure(exception);
                    }
                });
    }

    public void getSales(ILoadListener<SalesResponse> listener) {
        int branchId = SharedPrefUtil.getBranchId(context);
        loadWithTimestamp(SalesResponse.class, KEY_SALES + branchId,
                (api, timestamp) -> api.getSales(timestamp, branchId),
                new ILoadListener<SalesResponse>() {
                    @Override
                    public void onSuccess(SalesResponse answer) {
                        // Applies the same prefixing as the food images, using the sales image
                        // address.
                        String imageUrl = ImageUrlManager.getSalesImgUrl(context);
                        for (Sale sale : answer.getSales()) {
                            if (!TextUtils.isEmpty(sale.getImageUrl())) {
                                sale.setImageUrl(imageUrl + sale.getImageUrl());
                            }
                        }
                        listener.onSuccess(answer);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        listener.onFailure(exception);
                    }
                });
    }

    /**
     * The first page of the branch's order history.
     */
    public void getHistory(int limit, ILoadListener<OrderHistoryResponse> listener) {
        // A null id marks the first page; the limit is passed through as given.
        getHistory(null, limit, listener);
    }

    /**
     * The page of orders older than the order with the given id.
     */
    public void getHistory(String lastReceiveId, int limit, ILoadListener<OrderHistoryResponse> listener) {
        int branchId = SharedPrefUtil.getBranchId(context);
        // No cache key is given, so every page is fetched from the network and nothing is stored.
        spiceManager.execute(new ApiRequest<>(OrderHistoryResponse.class,
                api -> api.getOrderHistory(branchId, limit, lastReceiveId)), new ResponseListener<>(listener));
    }

    public void sendOrder(String order, ILoadListener<SendOrderResponse> listener) {
        // The order arrives already serialized, and TypedString sends that text as the request
        // body unchanged.
        spiceManager.execute(new ApiRequest<>(SendOrderResponse.class,
                api -> api.sendOrder(new TypedString(order))), new ResponseListener<>(listener));
    }

    public void sendWebOrder(String order, ILoadListener<SendWebOrderResponse> listener) {
        spiceManager.execute(new ApiRequest<>(SendWebOrderResponse.class,
                api -> api.sendWebOrder(new TypedString(order))), new ResponseListener<>(listener));
    }

    public void sendStatistic(String pushToken, ILoadListener<SendStatisticResponse> listener) {
        // The statistic is tied to whichever branch is saved when the call is made.
        int branchId = SharedPrefUtil.getBranchId(context);
        spiceManager.execute(new ApiRequest<>(SendStatisticResponse.class,
                api -> api.sendStatistic(branchId, pushToken)), new ResponseListener<>(listener));
    }

    /**
     * Sends the timestamp of the data held under the cache key; a "cache" answer means that data is
     * still current, and it is answered instead.
     */
    private <T extends BaseResponse> void loadWithTimestamp(Class<T> clazz, String cacheKey, TimestampCall<T> call,
                                                            ILoadListener<T> listener) {
        // ALWAYS_RETURNED accepts the cached answer whatever its age.
        spiceManager.getFromCache(clazz, cacheKey, DurationInMillis.ALWAYS_RETURNED, new RequestListener<T>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // A cache read error is treated like an empty cache, so the request still goes
                // out, with timestamp 0.
                onRequestSuccess(null);
            }

            @Override
            public void onRequestSuccess(T held) {
                // An answer held with timestamp 1500 sends 1500; with nothing held, 0 is sent and
                // the server returns full data.
                long timestamp = held == null ? 0 : held.getTimestamp();
                // ALWAYS_EXPIRED skips any cached copy and goes to the network. The result is
                // still saved under cacheKey, so the next call sends that result's timestamp.
                spiceManager.execute(new ApiRequest<>(clazz, api -> {
                    T answer = call.load(api, timestamp);
                    // Runs off the main thread. A "cache" reply is swapped for the held answer so
                    // the listener gets full data; with nothing held, the reply passes through
                    // unchanged.
                    return answer.isCache() && held != null ? held : answer;
                }), cacheKey, DurationInMillis.ALWAYS_EXPIRED, new ResponseListener<>(listener));
            }
        });
    }

    /**
     * Codes 1 to 3 map to their domain exceptions. Any other code becomes DebugErrorException,
     * including the 0 that Gson leaves when the error object has no code.
     */
    private static Exception getException(ServerError error) {
        switch (error.getCode()) {
            case ServerError.CODE_DEVICE_BLOCKED:
                return new DeviceBlockedException(error.getMessage());
            case ServerError.CODE_CHAIN_NOT_WORK:
                return new ChainNotWorkException(error.getMessage());
            case ServerError.CODE_DEPRECATED_API:
                return new DeprecatedApiException(error.getMessage());
            default:
                return new DebugErrorException(error.getMessage());
        }
    }

    /**
     * These lambdas run inside loadDataFromNetwork on RoboSpice's worker thread, not on the main
     * thread.
     */
    private interface ApiCall<T> {
        T load(API api);
    }

    private interface TimestampCall<T> {
        T load(API api, long timestamp);
    }

    /**
     * A generic request whose work is whatever its call does with the Retrofit service. clazz is
     * the result type RoboSpice uses for the request and its cache.
     */
    private static class ApiRequest<T> extends RetrofitSpiceRequest<T, API> {
        private final ApiCall<T> call;

        ApiRequest(Class<T> clazz, ApiCall<T> call) {
            super(clazz, API.class);
            this.call = call;
        }

        @Override
        public T loadDataFromNetwork() {
            // An exception thrown here becomes a request failure, which RoboSpice delivers to
            // onRequestFailure.
            return call.load(getService());
        }
    }

    private static class ResponseListener<T extends BaseResponse> implements RequestListener<T> {
        private final ILoadListener<T> listener;

        ResponseListener(ILoadListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            listener.onFailure(spiceException);
        }

        @Override
        public void onRequestSuccess(T answer) {
            // An answer that carries an error object never reaches onSuccess, even if it also
            // holds data.
            if (answer.isError()) {
                listener.onFailure(getException(answer.getError()));
            } else {
                listener.onSuccess(answer);
            }
        }
    }
}
