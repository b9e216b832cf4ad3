/*
 * A food row of the order details that finds its name, cost and divider children once inflation
 * finishes. populate then fills it from a CartOrderItem. The divider stays visible unless the
 * caller asks for it to be hidden, for example when no line should appear under this row.
 */
package com.norneno.presentation.feature.history.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norneno.R;
import com.norneno.data.dto.history.CartOrderItem;
import com.norneno.presentation.base.view.CostTextView;

/**
 * Order-details row of one ordered food: name and "cost x count = total".
 */
public class HistoryDetailsFoodView extends LinearLayout {

    /**
     * These stay null until onFinishInflate runs.
     */
    private TextView nameTextView;
    private CostTextView costTextView;
    private View dividerView;

    /**
     * The constructors only pass through; they look up no children, because the children exist
     * only after inflation.
     */
    public HistoryDetailsFoodView(Context context) {
        super(context);
    }

    public HistoryDetailsFoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryDetailsFoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HistoryDetailsFoodView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Until this runs, populate and hideDivider would dereference null fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameTextView = (TextView) findViewById(R.id.history_details_food_name);
        costTextView = (CostTextView) findViewById(R.id.history_details_food_cost);
        dividerView = findViewById(R.id.history_details_food_divider);
    }

    /**
     * Cost and count are passed separately, and CostTextView derives the line total from them.
     */
    public void populate(CartOrderItem item) {
        nameTextView.setText(item.getName());
        costTextView.setFullCost(item.getCost(), item.getCount());
    }

    /**
     * Invisible rather than gone, like the info rows' last divider, so the row keeps its height.
     */
    public void hideDivider() {
        dividerView.setVisibility(INVISIBLE);
    }
}
