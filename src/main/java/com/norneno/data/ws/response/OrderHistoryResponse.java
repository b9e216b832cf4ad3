/*
 * Order-history envelope: the data array becomes a list of Order records, returned as parsed, or
 * null when absent.
 */
package com.norneno.data.ws.response;

import com.norneno.data.dto.history.Order;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderHistoryResponse extends BaseResponse{

    @SerializedName("data")
    private List<Order> data;

    public List<Order> getData() {
        return data;
    }
}
