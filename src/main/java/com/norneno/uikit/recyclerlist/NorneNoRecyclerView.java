/*
 * Wraps RecyclerView so that only one of three views is visible: the list, an optional empty view
 * or an optional progress view. An adapter observer rechecks visibility after each data change,
 * and setAdapter moves that observer from the old adapter to the new one. showProgress hides the
 * list and the empty view, and hideProgress hands control back to checkVisibleEmptyView, which
 * does nothing while progress is visible. setEmptyView and setProgressView do not recheck
 * anything, so the next adapter change or data notification is what first applies them.
 */
package com.norneno.uikit.recyclerlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class NorneNoRecyclerView extends RecyclerView {
    private View emptyView;
    private View progressView;

    /**
     * Each callback ends by recomputing visibility, so every insert, remove, move or change of
     * items triggers a check, even one that leaves the count unchanged.
     */
    private AdapterDataObserver emptyObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            checkVisibleEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            checkVisibleEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            checkVisibleEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            checkVisibleEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            checkVisibleEmptyView();
        }
    };


    public NorneNoRecyclerView(Context context) {
        super(context);
    }

    public NorneNoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NorneNoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the previous adapter to the new one, so an old adapter can no
        // longer toggle visibility.
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(emptyObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(emptyObserver);
        // Runs even for a null adapter, which makes the list visible unless progress shows.
        checkVisibleEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setProgressView(View progressView) {
        this.progressView = progressView;
    }

    public void showProgress(){
        // progressView must be set first; otherwise both progress methods throw before any view is
        // touched.
        if(progressView == null) throw new NullPointerException("Don't set the progressView");
        progressView.setVisibility(VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        // The list hides itself here, so checkVisibleEmptyView must not run while progress is
        // visible, and its early return guarantees that.
        setVisibility(GONE);
    }

    public void hideProgress(){
        if(progressView == null) throw new NullPointerException("Don't set the progressView");
        progressView.setVisibility(GONE);
        // Once progress is gone, the item count picks the view; for example, an adapter with 0
        // items and a set empty view shows the empty view and hides the list.
        checkVisibleEmptyView();
    }

    private void checkVisibleEmptyView() {
        // While the progress view shows, the list and the empty view stay hidden; hideProgress
        // checks again.
        if (progressView != null && progressView.getVisibility() == VISIBLE) return;
        Adapter adapter = getAdapter();
        // The empty view is used only when both it and an adapter exist.
        if (adapter != null && emptyView != null) {
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(VISIBLE);
                setVisibility(GONE);
            } else {
                emptyView.setVisibility(GONE);
                setVisibility(VISIBLE);
            }
        } else {
            // Without an adapter or an empty view there is nothing to swap with, so the list is
            // shown.
            setVisibility(VISIBLE);
        }
    }
}
