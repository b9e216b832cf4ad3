package com.norneno.uikit.endlesslist;

import android.view.View;

/**
 * The loading-status row of an endless list; the implementing class is the row's view itself.
 */
public interface ILoadingStatusItemView {

    /**
     * Returns the row that is placed in the list; an implementation, being that view, returns
     * this.
     */
    View getView();

    void populate(EndlessListModel endlessListModel);

    /**
     * The listener's onLoadClick is called when the user asks to retry a failed load.
     */
    void setListener(LoadingStatusHolder.Listener listener);
}
