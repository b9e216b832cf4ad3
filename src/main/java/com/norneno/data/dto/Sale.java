/*
 * A promotion read by Gson from the id, title, description and image keys, with isShowDetail kept
 * as view state. isShowDetail has no SerializedName, starts false and changes through
 * setIsShowDetail.
 */
package com.norneno.data.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sale implements Serializable {

    @SerializedName("id")
    private int saleId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    private boolean isShowDetail;

    public Sale() {
    }

    public String getTitle() {
        return title;
    }

    public int getSaleId() {
        return saleId;
    }

    public String getImageUrl() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setIsShowDetail(boolean isShowDetail) {
        this.isShowDetail = isShowDetail;
    }

    /**
     * Overwrites the image URL that came from the image key.
     */
    public void setImageUrl(String url) {
        this.image = url;
    }
}
