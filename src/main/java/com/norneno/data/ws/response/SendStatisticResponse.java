/*
 * Reply to the registration request; unlike the order replies, both of its getters handle a
 * missing data object.
 */
package com.norneno.data.ws.response;

import com.google.gson.annotations.SerializedName;

public class SendStatisticResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    /**
     * True only when data exists and its registration_token is true.
     */
    public boolean isSuccess() {
        return data != null && data.registrationToken;
    }

    /**
     * Returns 0 when data is missing, and also when data exists without a user_id.
     */
    public int getUserId(){
        return data == null?0:data.userId;
    }

    private static class Data {

        @SerializedName("registration_token")
        private boolean registrationToken;

        @SerializedName("user_id")
        private int userId;
    }
}
