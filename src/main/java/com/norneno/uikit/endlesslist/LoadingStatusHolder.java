/*
 * ViewHolder for the loading status row whose item view must implement ILoadingStatusItemView,
 * else the constructor cast throws ClassCastException. It forwards the list model and the retry
 * listener to that view.
 */
package com.norneno.uikit.endlesslist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadingStatusHolder extends RecyclerView.ViewHolder {

    private ILoadingStatusItemView loadingStatusListItemView;

    public LoadingStatusHolder(final View itemView) {
        super(itemView);
        loadingStatusListItemView = (ILoadingStatusItemView) itemView;
    }

    public void populate(final EndlessListModel endlessListModel) {
        loadingStatusListItemView.populate(endlessListModel);
    }

    public void setListener(final Listener listener) {
        loadingStatusListItemView.setListener(listener);
    }

    public interface Listener {

        void onLoadClick();
    }
}
