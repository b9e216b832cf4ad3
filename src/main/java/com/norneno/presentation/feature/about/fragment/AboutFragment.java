/*
 * A main-screen fragment that inflates the about layout and fills its text view with the about
 * text of the regional settings, read through the database helper's settings DAO. Its title comes
 * from getTitleResId.
 */
package com.norneno.presentation.feature.about.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norneno.R;
import com.norneno.data.db.DataBaseHelper;
import com.norneno.presentation.base.fragment.BaseMainFragment;

/**
 * Shows the about text of the regional settings.
 */
public class AboutFragment extends BaseMainFragment {

    /**
     * Builds a plain new instance; the fragment takes no arguments.
     */
    public static AboutFragment getInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView aboutTextView = (TextView) view.findViewById(R.id.about_text);
        // The settings are read again each time the view is created, and they must already be
        // stored, or getAbout is called on a missing object.
        aboutTextView.setText(DataBaseHelper.getInstance(getActivity()).getSettingsDao().getRegionalSettings().getAbout());
    }

    /**
     * The string resource for the screen title, returned to the base class.
     */
    @Override
    public int getTitleResId() {
        return R.string.title_about;
    }
}
