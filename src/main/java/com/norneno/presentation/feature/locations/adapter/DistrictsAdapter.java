/*
 * Renders District entries as text rows and reports a tapped district to an optional listener. The
 * constructor stores the list in the base adapter and wraps the listener. Each view holder treats
 * its whole row view as the name TextView, and every bind refreshes both the text and the click
 * handler for the district at that position.
 */
package com.norneno.presentation.feature.locations.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.data.dto.locations.District;
import com.norneno.presentation.feature.locations.fragment.DistrictsFragment;
import com.norneno.uikit.recyclerlist.RecyclerListAdapter;

import java.util.List;

public class DistrictsAdapter extends RecyclerListAdapter<District, DistrictsAdapter.DistrictsViewHolder> {

    private Optional<DistrictsFragment.Listener> listenerOptional = Optional.empty();

    public DistrictsAdapter(List<District> districts, DistrictsFragment.Listener listener) {
        super(districts);
        // With a null listener the Optional stays empty and clicks do nothing.
        listenerOptional = Optional.ofNullable(listener);
    }

    @Override
    public DistrictsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_location, parent, false);
        return new DistrictsViewHolder(view);
    }

    @Override
    protected void onBindCustomViewHolder(DistrictsViewHolder holder, int position) {
        holder.populate(getItem(position));
    }

    class DistrictsViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTextView;

        DistrictsViewHolder(View itemView) {
            super(itemView);
            // Requires list_item_location to have a TextView as its root view; any other root
            // fails this cast.
            nameTextView = (TextView) itemView;
        }

        private void populate(District district) {
            nameTextView.setText(district.getName());
            // The handler captures this district, so rebinding a recycled row must overwrite it.
            nameTextView.setOnClickListener(view -> listenerOptional.ifPresent(listener -> {
                listener.onSelectedDistrict(district);
            }));
        }
    }

}
