/*
 * Opens a single-fragment personal info screen and returns RESULT_OK to the caller when the
 * fragment reports it is done. A caller starts it through startActivityForResult with a
 * pickup-mode flag. The flag travels as an intent extra, is read back in onCreate and is handed to
 * the fragment's factory. The fragment's listener then sets the result and finishes the activity.
 */
package com.norneno.presentation.feature.personalinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norneno.R;
import com.norneno.presentation.base.activity.NorneNoBaseActivity;
import com.norneno.presentation.feature.personalinfo.fragment.PersonalInfoFragment;

public class PersonalInfoActivity extends NorneNoBaseActivity {

    private static final String EXTRA_PICKUP_MODE = "EXTRA_PICKUP_MODE";

    public static void startActivityForResult(Activity activity, int requestCode, boolean isPickupModeActive) {
        final Intent intent = new Intent(activity, PersonalInfoActivity.class);
        intent.putExtra(EXTRA_PICKUP_MODE, isPickupModeActive);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        // An intent without the extra, for example one not built by startActivityForResult, falls
        // back to pickup mode off.
        final boolean isPickupModeActive = getIntent().getBooleanExtra(EXTRA_PICKUP_MODE, false);
        addPersonalInfoFragment(isPickupModeActive);
    }


    private void addPersonalInfoFragment(final boolean isPickupModeActive) {
        // After a recreation the fragment manager restores the fragment under its tag, so a new
        // one is added only when none is found. A restored fragment gets the listener set below
        // too.
        PersonalInfoFragment personalInfoFragment = (PersonalInfoFragment) getFragmentManager().findFragmentByTag(PersonalInfoFragment.TAG);
        if(personalInfoFragment == null) {
            personalInfoFragment = PersonalInfoFragment.getInstance(isPickupModeActive);
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_layout, personalInfoFragment, PersonalInfoFragment.TAG)
                    .commitAllowingStateLoss();
        }
        // RESULT_OK is the only result this activity sets. If the user leaves another way, the
        // caller receives the platform default, RESULT_CANCELED.
        personalInfoFragment.setListener(() -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
