/*
 * Sales envelope: the data array is parsed into an ArrayList of Sale and returned as is, or null
 * if missing.
 */
package com.norneno.data.ws.response;

import com.norneno.data.dto.Sale;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SalesResponse extends BaseResponse{

    @SerializedName("data")
    private ArrayList<Sale> data;

    public ArrayList<Sale> getSales() {
        return data;
    }
}
