/*
 * Shows City entries as single text rows and forwards taps to an optional listener. The
 * constructor passes the list to the base adapter and wraps the listener, and each bind writes the
 * city's name and installs a click handler that reports that city.
 */
package com.norneno.presentation.feature.locations.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.data.dto.locations.City;
import com.norneno.presentation.feature.locations.fragment.CitiesFragment;
import com.norneno.uikit.recyclerlist.RecyclerListAdapter;

import java.util.List;

public class CitiesAdapter extends RecyclerListAdapter<City, CitiesAdapter.CitiesViewHolder> {

    private Optional<CitiesFragment.Listener> listenerOptional = Optional.empty();

    public CitiesAdapter(List<City> cities, CitiesFragment.Listener listener) {
        super(cities);
        // A null listener becomes an empty Optional, so taps on rows are then ignored instead of
        // failing.
        listenerOptional = Optional.ofNullable(listener);
    }

    @Override
    public CitiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_location, parent, false);
        return new CitiesViewHolder(view);
    }

    @Override
    protected void onBindCustomViewHolder(CitiesViewHolder holder, int position) {
        holder.populate(getItem(position));
    }

    class CitiesViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTextView;

        CitiesViewHolder(View itemView) {
            super(itemView);
            // The row layout's root must itself be a TextView, or this cast throws
            // ClassCastException.
            nameTextView = (TextView) itemView;
        }

        private void populate(City city) {
            nameTextView.setText(city.getName());
            // Set again on every bind because the lambda captures this city, so a recycled row
            // reports its current item.
            nameTextView.setOnClickListener(view -> listenerOptional.ifPresent(listener -> listener.onSelectedCity(city)));
        }
    }

}
