/*
 * Reply to an order submission, carrying the order_id value inside a data object.
 */
package com.norneno.data.ws.response;

import com.google.gson.annotations.SerializedName;

public class SendOrderResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    /**
     * There is no null check, so a reply without data throws NullPointerException.
     */
    public int getOrderId() {
        return data.orderId;
    }

    private static class Data {

        @SerializedName("order_id")
        private int orderId;
    }
}
