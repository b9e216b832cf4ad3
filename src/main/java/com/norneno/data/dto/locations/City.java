package com.norneno.data.dto.locations;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A city is one branch of a chain; its id is saved as the branch id.
 */
public class City implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("chain_id")
    private int chainId;

    @SerializedName("name")
    private String name;

    /**
     * Null when the JSON has no districts list.
     */
    @SerializedName("districts")
    private List<District> districtList;

    public int getId() {
        return id;
    }

    public int getChainId() {
        return chainId;
    }

    public String getName() {
        return name;
    }

    public List<District> getDistrictList() {
        return districtList;
    }
}
