/*
 * Lists Country entries as text rows and passes a tapped country to an optional listener. The base
 * adapter receives the list, and getItem supplies the country at each bound position; that
 * country's name fills the row's TextView, and its click handler calls onSelectedCountry.
 */
package com.norneno.presentation.feature.locations.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.data.dto.locations.Country;
import com.norneno.presentation.feature.locations.fragment.CountriesFragment;
import com.norneno.uikit.recyclerlist.RecyclerListAdapter;

import java.util.List;

public class CountriesAdapter extends RecyclerListAdapter<Country, CountriesAdapter.CountriesViewHolder> {

    private Optional<CountriesFragment.Listener> listenerOptional = Optional.empty();

    public CountriesAdapter(List<Country> countries, CountriesFragment.Listener listener) {
        super(countries);
        // ofNullable turns a null listener into an empty Optional, which leaves the rows inert on
        // tap.
        listenerOptional = Optional.ofNullable(listener);
    }

    @Override
    public CountriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches and detaches row views
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_location, parent, false);
        return new CountriesViewHolder(view);
    }

    @Override
    protected void onBindCustomViewHolder(CountriesViewHolder holder, int position) {
        holder.populate(getItem(position));
    }

    class CountriesViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTextView;

        CountriesViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView;
        }

        private void populate(Country country) {
            nameTextView.setText(country.getName());
            // Re-installed on each bind so the captured country matches the row's current position
            // after recycling; the listener is looked up only when the tap happens.
            nameTextView.setOnClickListener(view -> listenerOptional.ifPresent(listener -> listener.onSelectedCountry(country)));
        }
    }

}
