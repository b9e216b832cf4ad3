/*
 * Locations envelope whose data array is parsed straight into Country entries; getCountries
 * returns that list, or null when data is absent.
 */
package com.norneno.data.ws.response;

import com.norneno.data.dto.locations.Country;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationsResponse extends BaseResponse {

    @SerializedName("data")
    private List<Country> data;

    public List<Country> getCountries() {
        return data;
    }
}
