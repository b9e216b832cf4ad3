package com.norneno.presentation.feature.history.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norneno.R;
import com.norneno.data.dto.history.Order;
import com.norneno.presentation.base.activity.NorneNoBaseActivity;
import com.norneno.presentation.feature.history.fragment.HistoryOrderDetailsFragment;

/**
 * Hosts the details of one past order passed in the intent, and returns RESULT_OK when the
 * order's foods went to the basket and the basket should open.
 */
public class HistoryOrderDetailsActivity extends NorneNoBaseActivity {

    /**
     * The order is read back with getSerializableExtra, so it has to be put into the intent as a
     * Serializable.
     */
    private static final String KEY_ORDER = "KEY_ORDER";

    /**
     * The caller gets onActivityResult with requestCode. The result is RESULT_OK only when the
     * fragment reports that the foods went to the basket; otherwise it stays at the default.
     */
    public static void startActivityForResult(Activity activity, Order order, int requestCode) {
        Intent intent = new Intent(activity, HistoryOrderDetailsActivity.class);
        intent.putExtra(KEY_ORDER, order);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain R.id.frame_layout, which holds the fragment.
        setContentView(R.layout.activity_frame_layout);
        // A missing order is handled by the fragment, which then finishes this activity.
        addHistoryOrderDetailsFragment((Order) getIntent().getSerializableExtra(KEY_ORDER));
    }

    private void addHistoryOrderDetailsFragment(Order order) {
        HistoryOrderDetailsFragment detailsFragment = (HistoryOrderDetailsFragment)
                getFragmentManager().findFragmentByTag(HistoryOrderDetailsFragment.TAG);
        // A fragment restored under the same tag is reused as is; the listener is only set when it
        // is created here.
        if (detailsFragment == null) {
            detailsFragment = HistoryOrderDetailsFragment.getInstance(order);
            detailsFragment.setListener(() -> {
                setResult(RESULT_OK);
                finish();
            });
            // Does not throw if state has already been saved; the transaction may then be lost.
            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, detailsFragment, HistoryOrderDetailsFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }
}
