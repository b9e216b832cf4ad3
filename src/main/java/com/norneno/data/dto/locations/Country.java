/*
 * Gson-mapped country entry from the locations response, with its name, zone, currency texts, date
 * and cost format strings, and its list of City entries. Readers reach the values only through
 * getters, and some of the parsed keys have none.
 */
package com.norneno.data.dto.locations;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Country implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("zone")
    private String zone;

    @SerializedName("currency_symbol")
    private String currencySymbol;

    @SerializedName("currency_short_text")
    private String currencyShortText;

    @SerializedName("currency_middle_text")
    private String currencyMiddleText;

    /**
     * Pattern strings come from the server as plain text, and nothing here validates them.
     */
    @SerializedName("date_format")
    private String dateFormat;

    @SerializedName("cost_format")
    private String costFormat;

    @SerializedName("cities")
    private List<City> cityList;


    public String getName() {
        return name;
    }

    public String getZone() {
        return zone;
    }

    /**
     * Returns the currency symbol field, not the short or middle currency text.
     */
    public String getCurrency() {
        return currencySymbol;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getCostFormat() {
        return costFormat;
    }

    public List<City> getCityList() {
        return cityList;
    }
}
