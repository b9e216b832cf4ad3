package com.norneno.data.ws.response;

import com.google.gson.annotations.SerializedName;

/**
 * The "error" object of a response; the code tells which domain exception it stands for.
 */
public class ServerError {
    /**
     * NorneNoController.getException maps these codes; any other code becomes a
     * DebugErrorException.
     */
    public static final int CODE_DEVICE_BLOCKED = 1;
    public static final int CODE_CHAIN_NOT_WORK = 2;
    public static final int CODE_DEPRECATED_API = 3;

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
