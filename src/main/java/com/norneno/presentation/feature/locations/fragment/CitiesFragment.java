/*
 * Shows a searchable list of the cities passed in through the fragment arguments. getInstance
 * stores a copy of the list; onViewCreated reads it back, builds the adapter over the visible list
 * and reapplies the last query. Each change of the search text runs filter, which refills the
 * visible list from the full one and refreshes the adapter. setListener must be called before
 * onViewCreated, since the listener is handed to the adapter only when it is built.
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
import com.norneno.data.dto.locations.City;
import com.norneno.presentation.base.fragment.BaseLocationFragment;
import com.norneno.presentation.feature.locations.adapter.CitiesAdapter;

import java.util.ArrayList;
import java.util.List;

public class CitiesFragment extends BaseLocationFragment {

    private static final String KEY_ALL_CITIES = "KEY_ALL_CITIES";

    private ArrayList<City> allCities = new ArrayList<>();
    private ArrayList<City> curCities = new ArrayList<>();
    private CitiesAdapter adapter;
    private MenuItem searchItem;
    private Listener listener;
    /**
     * Last query passed to filter, null before any; it is kept so that onViewCreated can restore
     * the filtering when a view is created again.
     */
    private String searchValue;

    public static CitiesFragment getInstance(List<City> cities){
        CitiesFragment citiesFragment = new CitiesFragment();

        Bundle args = new Bundle();
        // Wrapped in an ArrayList because putSerializable needs a Serializable and an arbitrary
        // List need not be one.
        args.putSerializable(KEY_ALL_CITIES, new ArrayList<>(cities));
        citiesFragment.setArguments(args);

        return citiesFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        allCities = (ArrayList<City>) getArguments().getSerializable(KEY_ALL_CITIES);

        // The adapter holds curCities itself, so filter must change that list in place and never
        // reassign it.
        adapter = new CitiesAdapter(curCities, listener);
        recyclerView.setAdapter(adapter);

        filter(searchValue);
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_choose_city;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so items from the host or an earlier inflate are not left beside the
        // search item.
        menu.clear();

        inflater.inflate(R.menu.search_locations, menu);
        searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnSearchClickListener((v) -> LocationsEvents.clickInSearchViewCity(getActivity()));


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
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
     * Case-insensitive substring match: query "ber" keeps "Berlin" since "berlin" contains "ber".
     * Before the adapter exists only the query is recorded.
     */
    private void filter(String search){
        searchValue = search;

        if(adapter != null) {
            curCities.clear();

            if (TextUtils.isEmpty(searchValue))
                curCities.addAll(allCities);
            else {
                curCities.addAll(Stream.of(allCities)
                        .filter(city -> city.getName().toLowerCase().contains(searchValue.toLowerCase()))
                        .collect(Collectors.toList()));
            }

            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener{
        void onSelectedCity(City city);
    }

}
