/*
 * Retrofit 1 interface for an action-based backend. Every call targets the root path and picks its
 * operation through the action query parameter. The methods return parsed BaseResponse subclasses
 * synchronously, so they block the calling thread and must not run on the Android main thread. The
 * POST calls take a ready TypedString body, which means the caller builds the request text.
 */
package com.norneno.data.ws;

import com.norneno.data.ws.response.FoodItemsResponse;
import com.norneno.data.ws.response.LocationsResponse;
import com.norneno.data.ws.response.OrderHistoryResponse;
import com.norneno.data.ws.response.SalesResponse;
import com.norneno.data.ws.response.SendOrderResponse;
import com.norneno.data.ws.response.SendStatisticResponse;
import com.norneno.data.ws.response.SendWebOrderResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedString;

public interface API {

    @GET("/?action=get_items")
    FoodItemsResponse getItems(
            @Query("timestamp") long timestamp,
            @Query("branch_id") int branchId,
            @Query("district_id") int districtId);

    @GET("/?action=get_sales")
    SalesResponse getSales(
            @Query("timestamp") long timestamp,
            @Query("branch_id") int branchId);

    @GET("/?action=get_locations")
    LocationsResponse getLocations(@Query("timestamp") long timestamp);

    /**
     * The body is sent as given; TypedString carries plain text, so the caller serializes the
     * order beforehand.
     */
    @POST("/?action=send_order")
    SendOrderResponse sendOrder(@Body TypedString body);

    /**
     * Each argument becomes a query value; Retrofit omits last_receive_id from the URL when
     * lastReceiveId is null.
     */
    @GET("/?action=get_order_history")
    OrderHistoryResponse getOrderHistory(
            @Query("branch_id") int branchId,
            @Query("limit") int limit,
            @Query("last_receive_id") String lastReceiveId);


    @POST("/?action=payment_make_transaction")
    SendWebOrderResponse sendWebOrder(@Body TypedString body);

    @GET("/?action=registration_application")
    SendStatisticResponse sendStatistic(
            @Query("branch_id") int branchId,
            @Query("token") String token);
}
