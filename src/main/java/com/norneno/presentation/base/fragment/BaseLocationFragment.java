package com.norneno.presentation.base.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norneno.R;
import com.norneno.uikit.recyclerlist.NorneNoRecyclerView;

/**
 * Base of the country, city and district lists: owns the list and the title, and enables the
 * options menu that subclasses fill with their search item.
 */
public abstract class BaseLocationFragment extends BaseFragment {

    /**
     * Set in onViewCreated, so subclasses can use it after calling super.onViewCreated.
     */
    protected RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the options-menu callbacks never run, so subclasses get no search item and
        // the title is not refreshed on prepare.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_locations, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the title as soon as the view exists; onPrepareOptionsMenu sets it again later.
        getActivity().setTitle(getTitleResId());

        // The layout must hold a NorneNoRecyclerView under this id, or the cast throws.
        recyclerView = (NorneNoRecyclerView) view.findViewById(R.id.locations_recycler_view);
        // LinearLayoutManager defaults to a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The lists are added on top of each other and the topmost is prepared last, so after Back
        // the list below gets its title again.
        getActivity().setTitle(getTitleResId());
    }

    /**
     * String resource used by both title updates.
     */
    protected abstract int getTitleResId();

    /**
     * The search item, or null before the options menu exists.
     */
    public abstract MenuItem getSearchItem();
}
