/*
 * Checks the stored branch and district selection against a freshly received locations response
 * and refreshes the saved copies. checkActual walks three levels in order: the country whose zone
 * equals the stored zone, then the city whose id equals the stored branch id, then the district
 * whose id equals the stored district id. Each level that matches is written back before the next
 * is checked, so country data can already be saved when the city lookup later fails. The first
 * level with no match sets the forced location update flag and stops the walk.
 */
package com.norneno.domain.managers;

import android.content.Context;

import com.annimon.stream.Stream;
import com.norneno.data.SharedPrefUtil;
import com.norneno.data.db.DataBaseHelper;
import com.norneno.data.dto.locations.City;
import com.norneno.data.dto.locations.Country;
import com.norneno.data.dto.locations.District;
import com.norneno.data.ws.response.LocationsResponse;

import java.util.List;

public class LocationsManager {

    /**
     * Set once by the constructor and read on each check.
     */
    private LocationsResponse locations;

    public LocationsManager(LocationsResponse aLocations) {
        locations = aLocations;
    }

    public void checkActual(Context aContext) {
        int oldBranchId = SharedPrefUtil.getBranchId(aContext);
        int oldDistrictId = SharedPrefUtil.getDistrictId(aContext);

        // A check runs only when both stored ids are non-negative. Otherwise the response is not
        // read and the update flag is left untouched.
        if (oldBranchId > -1 &&
                oldDistrictId > -1)
            checkActualCountry(aContext, oldBranchId, oldDistrictId);
    }

    private void checkActualCountry(Context aContext, int aOldBranchId, int aOldDistrictId) {
        String zone = SharedPrefUtil.getZone(aContext);

        // The first country with an equal zone wins, and the return keeps the update flag from
        // being set.
        for (Country country : locations.getCountries()) {
            if (zone.equals(country.getZone())) {
                SharedPrefUtil.saveCountryData(aContext, country);
                checkActualCity(aContext, country.getCityList(), aOldBranchId, aOldDistrictId);
                return;
            }
        }

        setNeedForcedUpdate(aContext);
    }

    private void checkActualCity(Context aContext, List<City> cities, int aOldBranchId, int aOldDistrictId) {
        // The stored branch id is compared with City.getId, so a branch here is a city entry of
        // the matched country.
        City city = getNewCity(cities, aOldBranchId);

        if (city == null) {
            setNeedForcedUpdate(aContext);
        } else {
            // Both the city id and its chain id are rewritten, so a chain change under the same
            // city id is picked up.
            SharedPrefUtil.saveBranchId(aContext, city.getId());
            SharedPrefUtil.saveChainId(aContext, city.getChainId());

            checkActualDistrict(aContext, city, aOldDistrictId);
        }
    }


    private City getNewCity(List<City> cities, int aOldBranchId) {
        // Gives the first city with an equal id, or null when none matches. checkActualCity treats
        // null as a stale selection.
        return Stream.of(cities)
                .filter(value -> value.getId() == aOldBranchId)
                .findFirst()
                .orElse(null);
    }

    private void checkActualDistrict(Context aContext, City aCity, int aOldDistrictId) {
        // Only districts of the matched city are searched. The same district id under another city
        // does not count.
        for (District district : aCity.getDistrictList()) {
            if (district.getId() == aOldDistrictId) {
                SharedPrefUtil.saveDistrictId(aContext, district.getId());
                // The district is kept both as an id in preferences and as a record in the
                // settings store.
                DataBaseHelper.getInstance(aContext).getSettingsDao().saveDistrict(district);
                return;
            }
        }

        setNeedForcedUpdate(aContext);
    }

    /**
     * The flag is only ever set to true in this class. Clearing it is left to other code.
     */
    private void setNeedForcedUpdate(Context aContext) {
        SharedPrefUtil.setNeedForceUpdateLocation(aContext, true);
    }

}
