/*
 * Shows the districts of one city passed in the fragment arguments, filtered by the action bar
 * search view. getInstance stores the city; onViewCreated reads its district list, fills the
 * shared visible list with every district and builds the adapter over it. Each query change runs
 * filter, which rebuilds that list in place from allDistricts and refreshes the adapter. The query
 * is not kept, so a view created again shows the full list.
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
import com.norneno.data.dto.locations.District;
import com.norneno.presentation.base.fragment.BaseLocationFragment;
import com.norneno.presentation.feature.locations.adapter.DistrictsAdapter;

import java.util.ArrayList;
import java.util.List;

public class DistrictsFragment extends BaseLocationFragment {

    /**
     * Set from the city in onViewCreated, and stays null when no city was passed.
     */
    private List<District> allDistricts;
    private List<District> curDistricts = new ArrayList<>();
    private DistrictsAdapter adapter;
    private MenuItem searchItem;
    private Listener listener;

    private static final String EXTRA_CITY = "EXTRA_CITY";

    public static DistrictsFragment getInstance(City city){
        DistrictsFragment fragment = new DistrictsFragment();
        Bundle args = new Bundle();

        // The whole City goes into the arguments; its district list is read in onViewCreated.
        args.putSerializable(EXTRA_CITY, city);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        City city = (City) getArguments().getSerializable(EXTRA_CITY);
        if(city == null){
            // With no city there is nothing to list, so it leaves through the activity's back
            // handling and builds no adapter.
            getActivity().onBackPressed();
        }else{
            allDistricts = city.getDistrictList();
            // Fills the list here because filter is not called from onViewCreated; a view created
            // again on the same instance starts from an empty list.
            curDistricts.clear();
            curDistricts.addAll(allDistricts);

            // The adapter holds curDistricts itself, so filter must change that list in place and
            // never reassign it.
            adapter = new DistrictsAdapter(curDistricts, listener);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    protected int getTitleResId() {
        return R.string.title_choose_district;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.search_locations, menu);
        searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnSearchClickListener((v) -> LocationsEvents.clickInSearchViewDistrict(getActivity()));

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
     * Relies on allDistricts and adapter set by onViewCreated. A null or empty query restores all
     * districts; otherwise a district passes when its lowercased name contains the lowercased
     * query, so "cen" keeps "Centre".
     */
    private void filter(String searchValue){
        curDistricts.clear();

        if(TextUtils.isEmpty(searchValue))
            curDistricts.addAll(allDistricts);
        else {
            curDistricts.addAll(Stream.of(allDistricts)
                    .filter((district) ->
                            district.getName().toLowerCase().contains(searchValue.toLowerCase())
                    )
                    .collect(Collectors.toList()));
        }

        adapter.notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener{
        void onSelectedDistrict(District district);
    }

}
