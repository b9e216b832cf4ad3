/*
 * Walks the user through choosing a country, then a city, then a district, and skips any level
 * that offers only one entry. Each choice is stored in shared preferences, and the district is
 * also stored in the settings database. The main activity then starts and this one finishes. If a
 * complete choice is already stored when the activity is created, it goes straight to the main
 * activity. Otherwise onStart loads the locations, and the country, city and district fragments
 * are stacked in one frame, each listener adding the next level.
 */
package com.norneno.presentation.feature.locations.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.norneno.R;
import com.norneno.analytics.eventprovider.LocationsEvents;
import com.norneno.data.SharedPrefUtil;
import com.norneno.data.db.DataBaseHelper;
import com.norneno.data.dto.locations.City;
import com.norneno.data.dto.locations.Country;
import com.norneno.data.dto.locations.District;
import com.norneno.data.ws.response.LocationsResponse;
import com.norneno.data.ws.services.UpdateDataService;
import com.norneno.domain.background.ErrorLoadListener;
import com.norneno.presentation.base.activity.NorneNoBaseActivity;
import com.norneno.presentation.base.fragment.BaseLocationFragment;
import com.norneno.presentation.feature.locations.dialog.SaveLocationDialog;
import com.norneno.presentation.feature.locations.fragment.CitiesFragment;
import com.norneno.presentation.feature.locations.fragment.CountriesFragment;
import com.norneno.presentation.feature.locations.fragment.DistrictsFragment;
import com.norneno.presentation.feature.main.activity.MainActivity;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

public class LocationActivity extends NorneNoBaseActivity {

    /**
     * Set only when more than one country is returned.
     */
    private CountriesFragment countryFragment;
    /**
     * The city or district list last added; back handling and search collapsing act on it.
     */
    private BaseLocationFragment currentFragment;
    private View emptyView;
    private View progressView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LocationActivity.class);
        // NEW_TASK lets this be started from a Context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkSavedLocationsInFastCache();
        setContentView(R.layout.activity_choose_location);
        Toolbar toolbar = (Toolbar) findViewById(R.id.choose_location_toolbar);
        setSupportActionBar(toolbar);
        emptyView = findViewById(R.id.error_loading_location);
        progressView = findViewById(R.id.progress_view);
    }

    private void checkSavedLocationsInFastCache() {
        int selectedChainId = SharedPrefUtil.getChainId(this);
        int selectedBranchId = SharedPrefUtil.getBranchId(this);
        int selectedDistrictId = SharedPrefUtil.getDistrictId(this);
        District district = DataBaseHelper.getInstance(this).getSettingsDao().getDistrict();

        // An id of -1 or lower means that level was never chosen. All three ids and a stored
        // district row are required before the chooser is skipped.
        if (selectedChainId > -1 && selectedBranchId > -1 && selectedDistrictId > -1 && district != null) {
            UpdateDataService.startRefreshLocation(this);
            startMainActivity(selectedBranchId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The locations are loaded only once per instance: on the single-country path
        // countryFragment stays null and currentFragment holds the city or district list. After
        // a failed load neither is set, so the next onStart loads again.
        if (countryFragment == null && currentFragment == null) {
            loadLocations();
        }
    }

    private void loadLocations() {
        showProgress();
        emptyView.setVisibility(View.GONE);
        norneNoController.getLocation(new ErrorLoadListener<LocationsResponse>(this) {
            @Override
            public void onFailure(Exception exception) {
                super.onFailure(exception);
                // Only a SpiceException shows the error view; any other failure just removes the
                // progress indicator.
                if (exception instanceof SpiceException) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                hideProgress();
            }

            @Override
            public void onSuccess(LocationsResponse locationsResponse) {
                hideProgress();
                emptyView.setVisibility(View.GONE);
                List<Country> countries = locationsResponse.getCountries();
                // With one country the city list becomes the first screen, so it is added without
                // a back stack entry.
                if (countries.size() == 1) {
                    addCityFragment(false, countries.get(0));
                } else {
                    addCountryFragment(countries);
                }
            }
        });
    }

    private void addCountryFragment(List<Country> countries) {
        countryFragment = CountriesFragment.getInstance(countries);
        countryFragment.setListener(country -> {
            LocationsEvents.chosenCountry(this);
            addCityFragment(true, country);
        });
        // The response callback can arrive after the activity's state is saved.
        // commitAllowingStateLoss does not throw in that case.
        getFragmentManager().beginTransaction().add(R.id.frame_layout, countryFragment).commitAllowingStateLoss();
    }

    private void addCityFragment(boolean addToHistory, Country country) {
        // The country is saved before the city level is resolved, so it is stored even when that
        // level is skipped.
        SharedPrefUtil.saveCountryData(this, country);
        List<City> cities = country.getCityList();
        // With one city the district level is resolved at once, keeping the caller's addToHistory.
        if (cities.size() == 1) {
            addDistrictFragment(addToHistory, cities.get(0));
        } else {
            CitiesFragment citiesFragment = CitiesFragment.getInstance(cities);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame_layout, citiesFragment);

            // A back stack entry is added only when the user picked from an earlier list, so Back
            // returns to that list.
            if (addToHistory) {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = citiesFragment;

            citiesFragment.setListener(city -> {
                LocationsEvents.chosenCity(this);
                addDistrictFragment(true, city);
            });
        }
    }

    private void addDistrictFragment(boolean addToHistory, City city) {
        // The city id is stored as the branch id, which the saved-choice check in onCreate reads.
        SharedPrefUtil.saveBranchId(this, city.getId());
        SharedPrefUtil.saveChainId(this, city.getChainId());
        // With one district nothing is shown: it is saved and the flow leaves for the main
        // activity.
        if (city.getDistrictList().size() == 1) {
            District district = city.getDistrictList().get(0);
            saveDistrict(district);
            goToMainActivity(city.getId());
        } else {
            DistrictsFragment districtFragment = DistrictsFragment.getInstance(city);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame_layout, districtFragment);

            if (addToHistory) {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commitAllowingStateLoss();
            // The previous list's search is collapsed while currentFragment still points at it,
            // because closeSearchView reads that field.
            if (currentFragment != null) {
                closeSearchView();
            }
            currentFragment = districtFragment;
            districtFragment.setListener(district -> {
                LocationsEvents.chosenDistrict(this);
                saveDistrict(district);
                goToMainActivity(city.getId());
            });
        }
    }

    /**
     * The district goes both to the database and to preferences, and the saved-choice check needs
     * both.
     */
    private void saveDistrict(District district) {
        DataBaseHelper.getInstance(this).getSettingsDao().saveDistrict(district);
        SharedPrefUtil.saveDistrictId(this, district.getId());
    }

    private void goToMainActivity(int cityId) {
        // When the preference asks for it, the dialog comes first, and the main activity starts
        // only from the dialog's listener.
        if (SharedPrefUtil.isNeedDialogSaveLocation(this)) {
            showDialogSaveLocation(cityId);
        } else {
            startMainActivity(cityId);
        }
    }

    private void showDialogSaveLocation(final int cityId) {
        SaveLocationDialog dialog = new SaveLocationDialog(this);
        dialog.setListener(() -> {
            // The dialog is marked shown before leaving.
            SharedPrefUtil.setDialogSaveLocationShown(this);
            startMainActivity(cityId);
        });
        dialog.show();
    }

    /**
     * Finishing removes the chooser, so Back from the main activity does not return here.
     */
    private void startMainActivity(int savedCityId) {
        UpdateDataService.startUpdateStatistic(this, savedCityId);
        MainActivity.startActivity(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // An expanded search is collapsed first; only when none is open does Back pop the fragment
        // stack or close the activity.
        if (currentFragment == null) {
            super.onBackPressed();
        } else if (!closeSearchView()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true only when an expanded search item was collapsed. currentFragment must be
     * non-null here.
     */
    private boolean closeSearchView() {
        boolean result = false;
        MenuItem searchItem = currentFragment.getSearchItem();
        if (searchItem != null && searchItem.isActionViewExpanded()) {
            MenuItemCompat.collapseActionView(searchItem);
            result = true;
        }

        return result;
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
    }
}
