/*
 * A RecyclerListAdapter of orders that inflates one row layout per holder and fills it from the
 * order at the bound position. Each holder formats the date with the adapter's shared formatter,
 * turns the status into display text through StatusOrderManager and shows the total as a cost. The
 * listener is read when a tap happens, so setListener can change it after rows are bound.
 */
package com.norneno.presentation.feature.history.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.data.dto.history.Order;
import com.norneno.domain.managers.StatusOrderManager;
import com.norneno.presentation.base.view.CostTextView;
import com.norneno.uikit.recyclerlist.RecyclerListAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Order-history rows (date, status, total); a tap reports the order to the optional listener.
 */
public class HistoryOrderAdapter extends RecyclerListAdapter<Order, HistoryOrderAdapter.OrderHolder> {

    /**
     * Two-digit day and month, a four-digit year and 24-hour time, in the device locale. One
     * instance is shared by every holder, which works because binding runs on the main thread.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());

    private Optional<Listener> listenerOptional = Optional.empty();

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_history, parent, false);
        return new OrderHolder(view);
    }

    @Override
    protected void onBindCustomViewHolder(OrderHolder holder, int position) {
        holder.populate(getItem(position));
    }

    /**
     * Passing null clears the listener; taps are then ignored.
     */
    public void setListener(Listener listener) {
        listenerOptional = Optional.ofNullable(listener);
    }

    public interface Listener {
        void onOrderClick(Order order);
    }

    /**
     * Declared as an inner, non-static class so it can reach the adapter's dateFormat and
     * listenerOptional.
     */
    public class OrderHolder extends RecyclerView.ViewHolder {

        private TextView dateTextView;
        private TextView statusTextView;
        private CostTextView totalTextView;

        OrderHolder(View itemView) {
            super(itemView);
            dateTextView = (TextView) itemView.findViewById(R.id.history_item_date);
            statusTextView = (TextView) itemView.findViewById(R.id.history_item_status);
            totalTextView = (CostTextView) itemView.findViewById(R.id.history_item_total);
        }

        private void populate(Order order) {
            dateTextView.setText(dateFormat.format(order.getDate()));
            // The raw status is turned into display text using the row's context.
            statusTextView.setText(StatusOrderManager.normalizeName(itemView.getContext(), order.getStatus()));
            // The total is passed as a double, the form setCost accepts.
            totalTextView.setCost(order.getTotal().doubleValue());
            // Set on every bind so a recycled row reports the order it now shows.
            itemView.setOnClickListener(v -> listenerOptional.ifPresent(listener -> listener.onOrderClick(order)));
        }
    }
}
