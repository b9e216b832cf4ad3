/*
 * Loads sales through norneNoController and shows them in a NorneNoRecyclerView, with a progress
 * view while loading and an empty view for no results or a load error. The list is kept in the
 * sales field and saved to and restored from the instance-state bundle. onStart only starts a
 * request when that field is null or empty; otherwise it rebuilds the adapter from the cached
 * list.
 */
package com.norneno.presentation.feature.sale.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norneno.R;
import com.norneno.data.dto.Sale;
import com.norneno.data.ws.response.SalesResponse;
import com.norneno.domain.background.ErrorLoadListener;
import com.norneno.presentation.base.fragment.BaseMainFragment;
import com.norneno.presentation.feature.sale.adapter.SalesAdapter;
import com.norneno.uikit.recyclerlist.NorneNoRecyclerView;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;

public class SalesFragment extends BaseMainFragment {

    private static final String KEY_SALES = "KEY_SALES";

    private TextView emptyTextView;
    private View emptyImage;
    private View emptyView;
    private View progressView;
    private NorneNoRecyclerView salesRecyclerView;

    private ArrayList<Sale> sales;

    public static SalesFragment getInstance() {
        return new SalesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sales, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores only while the field is still null, so a list this instance already holds is
        // not replaced by the bundled copy.
        if (savedInstanceState != null && sales == null) {
            sales = (ArrayList<Sale>) savedInstanceState.getSerializable(KEY_SALES);
        }
        salesRecyclerView = (NorneNoRecyclerView) view.findViewById(R.id.sales_recyclerView);
        salesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = view.findViewById(R.id.empty_view_sales);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_sales);
        emptyImage = view.findViewById(R.id.empty_image_sales);
        progressView = view.findViewById(R.id.progress_view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // An empty cached list is treated like no list and reloaded, so an earlier empty result
        // starts a new request on every start.
        if (sales == null || sales.isEmpty()) {
            loadSales();
        } else {
            showSales(sales);
        }
    }

    private void loadSales() {
        // Reset to the list state first so that an empty or error view left by an earlier load
        // does not stay on screen during this one.
        salesRecyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        showProgress();
        norneNoController.getSales(new ErrorLoadListener<SalesResponse>(getActivity()) {

            @Override
            public void onFailure(Exception exception) {
                super.onFailure(exception);
                hideProgress();
                // Only SpiceException failures switch to the error view, and without the image;
                // for other exceptions the progress view is hidden and the rest stays as it was.
                if (exception instanceof SpiceException) {
                    showEmptyTextView(R.string.error_loading_sales, false);
                }
            }

            @Override
            public void onSuccess(SalesResponse answer) {
                hideProgress();
                sales = answer.getSales();
                // A successful but empty answer shows the no-sales text together with the image,
                // unlike the load-error case.
                if (sales.isEmpty()) {
                    showEmptyTextView(R.string.error_not_sales, true);
                } else {
                    showSales(sales);
                }
            }
        });
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    private void showSales(ArrayList<Sale> sales) {
        // A new adapter is created on every call rather than updating an existing one.
        SalesAdapter adapter = new SalesAdapter(sales);
        salesRecyclerView.setAdapter(adapter);
    }

    private void showEmptyTextView(int stringResId, boolean isShowingImage) {
        salesRecyclerView.setVisibility(View.GONE);
        emptyImage.setVisibility(isShowingImage ? View.VISIBLE : View.GONE);
        emptyTextView.setText(stringResId);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This may store null when no load has finished yet; onViewCreated then leaves sales null
        // and onStart loads again.
        outState.putSerializable(KEY_SALES, sales);
    }

    @Override
    public int getTitleResId() {
        return R.string.title_sales;
    }
}
