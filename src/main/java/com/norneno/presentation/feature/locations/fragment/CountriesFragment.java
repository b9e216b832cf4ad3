/*
 * Lists the countries given in the fragment arguments and lets the user narrow them with the
 * action bar search view. The full list lives in allCountries and the shown subset in
 * curCountries, which the adapter shares; filter rebuilds that subset in place on each query
 * change and notifies the adapter. onViewCreated reloads the full list and calls filter with the
 * saved query, so a recreated view keeps the earlier search. The listener is read only when the
 * adapter is built, so setListener belongs before onViewCreated.
 */
package com.norneno.presentation.feature.locations.fragment;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.norneno.R;
import com.norneno.analytics.eventprovider.LocationsEvents;
import com.norneno.data.dto.locations.Country;
import com.norneno.presentation.base.fragment.BaseLocationFragment;
import com.norneno.presentation.feature.locations.adapter.CountriesAdapter;

import java.util.ArrayList;
import java.util.List;

public class CountriesFragment extends BaseLocationFragment {

    private static final String KEY_ALL_COUNTRY = "KEY_ALL_COUNTRY";

    private ArrayList<Country> allCountries = new ArrayList<>();
    private ArrayList<Country> curCountries = new ArrayList<>();
    private CountriesAdapter adapter;
    private MenuItem searchItem;
    private Listener listener;
    /**
     * Holds the latest query even while adapter is still null, so filter can apply it once the
     * view exists.
     */
    private String searchValue;

    public static CountriesFragment getInstance(List<Country> countries){
        CountriesFragment countryFragment = new CountriesFragment();

        Bundle args = new Bundle();
        // A copy in an ArrayList keeps the argument Serializable and independent of later changes
        // to the caller's list.
        args.putSerializable(KEY_ALL_COUNTRY, new ArrayList<>(countries));
        countryFragment.setArguments(args);

        return countryFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        allCountries = (ArrayList<Country>) getArguments().getSerializable(KEY_ALL_COUNTRY);

        // The adapter holds curCountries itself, so filter must change that list in place and never
        // reassign it.
        adapter = new CountriesAdapter(curCountries, listener);
        recyclerView.setAdapter(adapter);

        filter(searchValue);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.search_locations, menu);
        searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) searchItem.getActionView();
        // Logs an analytics event when the search view is opened; filtering itself is driven by
        // onQueryTextChange below.
        searchView.setOnSearchClickListener((v) -> LocationsEvents.clickInSearchViewCountry(getActivity()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks submit as handled; the results already follow each
                // keystroke.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return true;
            }
        });
    }

    @Override
    public MenuItem getSearchItem() {
        return searchItem;
    }


    /**
     * A null or empty query shows every country; otherwise a name passes when its lowercase form
     * contains the lowercase query, so "fr" keeps "France".
     */
    private void filter(String search){
        searchValue = search;

        if(adapter != null) {
            curCountries.clear();

            if (TextUtils.isEmpty(searchValue))
                curCountries.addAll(allCountries);
            else {
                curCountries.addAll(Stream.of(allCountries)
                        .filter(country -> country.getName().toLowerCase().contains(searchValue.toLowerCase()))
                        .collect(Collectors.toList()));
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_choose_country;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener{
        void onSelectedCountry(Country country);
    }

}
