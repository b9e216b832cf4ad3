/*
 * Reply to a payment transaction request, carrying transaction_id inside its data object.
 */
package com.norneno.data.ws.response;

import com.google.gson.annotations.SerializedName;

public class SendWebOrderResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    /**
     * There is no null check here: a reply without data throws NullPointerException.
     */
    public int getTransactionId() {
        return data.transactionId;
    }

    private static class Data {

        @SerializedName("transaction_id")
        private int transactionId;
    }
}
