/*
 * A payment method read by Gson: display name, web flag, id and optional return URLs held in
 * success and fail lists. isCash tells the cash method apart by comparing the name with KEY_CASH.
 */
package com.norneno.data.dto.delivery;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Payment implements Serializable {
    /**
     * The KEY constants are name strings; only KEY_CASH is used inside this class.
     */
    public static final String KEY_CARD_ONLINE = "Visa/MasterCard(Online)";
    public static final String KEY_CASH = "Cash";
    public static final String KEY_CARD_COURIER = "Visa/MasterCard(Courier)";

    @SerializedName("name")
    private String name;
    @SerializedName("web")
    private boolean web;
    @SerializedName("id")
    private String id;
    @SerializedName("url_back")
    private UrlBack urlBack;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isWeb() {
        return web;
    }

    public UrlBack getUrlBack() {
        return urlBack;
    }

    /**
     * Calling equals on the constant means a null name gives false instead of throwing; the match
     * is exact and case-sensitive.
     */
    public boolean isCash() {
        return KEY_CASH.equals(name);
    }

    /**
     * Filled from the url_back object; either list is null when its key is missing.
     */
    public static class UrlBack implements Serializable {
        @SerializedName("success")
        private List<String> success;
        @SerializedName("fail")
        private List<String> fail;

        public List<String> getSuccess() {
            return success;
        }

        public List<String> getFail() {
            return fail;
        }
    }
}
