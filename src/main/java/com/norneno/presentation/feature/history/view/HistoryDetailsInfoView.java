/*
 * A two-text row of the order details. Its children are found by id once inflation finishes, and
 * populate sets the title from a string resource and the value from plain text.
 */
package com.norneno.presentation.feature.history.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norneno.R;

/**
 * Title and value row of the order details (also the pickup address of the order form).
 */
public class HistoryDetailsInfoView extends LinearLayout {

    /**
     * These are null until onFinishInflate, so populate works only on an inflated row.
     */
    private TextView titleTextView;
    private TextView valueTextView;

    /**
     * The constructors only pass through; the text views are looked up after inflation.
     */
    public HistoryDetailsInfoView(Context context) {
        super(context);
    }

    public HistoryDetailsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryDetailsInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HistoryDetailsInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleTextView = (TextView) findViewById(R.id.history_details_info_title);
        valueTextView = (TextView) findViewById(R.id.history_details_info_value);
    }

    /**
     * titleResId must name an existing string resource, or setText throws
     * Resources.NotFoundException. A null value leaves the value text empty, because TextView
     * shows null as an empty string.
     */
    public void populate(@StringRes int titleResId, String value) {
        titleTextView.setText(titleResId);
        valueTextView.setText(value);
    }
}
