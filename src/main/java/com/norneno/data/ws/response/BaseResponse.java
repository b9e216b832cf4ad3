/*
 * Common envelope shared by the response classes: an error object, a system marker and a
 * timestamp, with helpers that turn them into flags and a number.
 */
package com.norneno.data.ws.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public abstract class BaseResponse {

    @SerializedName("error")
    private ServerError error;

    @SerializedName("system")
    private String system;

    @SerializedName("timestamp")
    private String timestamp;

    public boolean isError() {
        return error != null;
    }

    public ServerError getError() {
        return error;
    }

    /**
     * The comparison ignores case and returns false when system is null.
     */
    public boolean isCache(){
        return "cache".equalsIgnoreCase(system);
    }

    /**
     * A null or empty timestamp gives 0, "1500" gives 1500, and non-numeric text makes
     * Long.parseLong throw NumberFormatException.
     */
    public long getTimestamp(){
        return TextUtils.isEmpty(timestamp)?0:
                Long.parseLong(timestamp);
    }
}
