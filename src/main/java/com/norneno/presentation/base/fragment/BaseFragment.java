/*
 * Base for the app's fragments. Once a view exists it reports the screen to the analytics tracker,
 * and it binds the shared controller to the host activity between onStart and onStop. On every
 * resume outside location fragments it checks a stored flag. When the flag is set, it resets
 * settings, empties the basket and sends the user to the location screen.
 */
package com.norneno.presentation.base.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norneno.R;
import com.norneno.analytics.trackers.AnalyticsTracker;
import com.norneno.data.SharedPrefUtil;
import com.norneno.domain.Globals;
import com.norneno.domain.controller.NorneNoController;
import com.norneno.presentation.feature.locations.activity.LocationActivity;

public abstract class BaseFragment extends Fragment {

    protected final NorneNoController norneNoController = new NorneNoController();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.getAnalyticsTracker(getActivity()).trackScreen(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        norneNoController.attach(getActivity());
    }

    @Override
    public void onStop() {
        // Detaching before super.onStop mirrors onStart, which attaches after super, so the
        // controller is bound only while the fragment is started.
        norneNoController.detach();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // BaseLocationFragment subclasses never run the forced-location check.
        if (!(this instanceof BaseLocationFragment))
            checkIsNeedForceUpdateLocation(getActivity());
    }


    private void checkIsNeedForceUpdateLocation(Activity activity) {
        if (SharedPrefUtil.isNeedForceUpdateLocation(activity)) {
            norneNoController.resetSettings();
            ((Globals) activity.getApplication()).getBasket().clear();
            Toast.makeText(activity, R.string.error_old_locations, Toast.LENGTH_SHORT).show();
            LocationActivity.startActivity(activity);
            // Finishing the host after launching LocationActivity closes the current screen, so
            // Back does not lead back to it.
            activity.finish();
        }
    }
}
