/*
 * Wraps a RecyclerListAdapter so that a RecyclerView with a LinearLayoutManager can page in older
 * items. Base items keep positions 0 to n-1. While auto loading is on and the last item is not
 * loaded, one extra loading status row sits at position n. A scroll listener calls the load-more
 * listener with the last base item, and the caller answers with addOldItem(s), which clear the
 * in-progress flag, or with setLoadingError. EndlessListModel holds the shared state (in progress,
 * error message, last item loaded) that both the item count and the status row read.
 */
package com.norneno.uikit.endlesslist;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.AdapterDataObserver;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import com.norneno.uikit.recyclerlist.RecyclerListAdapter;

import java.util.List;

public class EndlessAdapterWrapper<T, VH extends ViewHolder> extends Adapter implements IEndlessAdapterWrapper<T> {
    /**
     * View type of the status row; any view type returned by the base adapter must differ from it,
     * or that item would be routed to the status holder.
     */
    private static final int VIEW_TYPE_LOADING_STATUS = 4412;
    private static final long SHOW_STATUS_DELAY = 3000;

    /**
     * Used both as the prefetch distance in needToLoadMore and as the expected page size in
     * addOldItems.
     */
    private static final int DEFAULT_VISIBLE_THRESHOLD = 20;

    private RecyclerListAdapter<T, VH> baseAdapter;
    private RecyclerView recyclerView;
    private OnLoadMoreListener<T> onLoadMoreListener;
    private boolean autoLoadingEnabled = false;
    private int visibleThreshold = DEFAULT_VISIBLE_THRESHOLD;
    private Handler hideStatusViewHandler = new Handler();
    private LoadingStatusHolder loadingStatusHolder;
    private EndlessListModel listModel;
    private LinearLayoutManager layoutManager;
    /**
     * Runs SHOW_STATUS_DELAY ms after a loading error and scrolls the list by the status row's
     * height, if that row is currently laid out.
     */
    private Runnable hideStatusViewRunnable = new Runnable() {
        @Override
        public void run() {
            ILoadingStatusItemView loadingStatusView = getLoadingStatusView();
            if (loadingStatusView != null) {
                recyclerView.smoothScrollBy(0, loadingStatusView.getView().getHeight());
            }
        }
    };

    public EndlessAdapterWrapper(RecyclerListAdapter<T, VH> baseAdapter, RecyclerView recyclerView, LoadingStatusHolder loadingStatusHolder) {
        this.baseAdapter = baseAdapter;
        this.recyclerView = recyclerView;
        this.loadingStatusHolder = loadingStatusHolder;
        listModel = new EndlessListModel();
        // The cast requires the RecyclerView to already have a LinearLayoutManager, since
        // findLastVisibleItemPosition is needed below.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll event; repeated requests are held back by the in-progress
                // check in sendOnLoadMoreCallback.
                if (needToLoadMore()) {
                    sendOnLoadMoreCallback();
                }
            }
        });
    }

    public int getVisibleThreshold() {
        return visibleThreshold;
    }

    public void setVisibleThreshold(final int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    /**
     * Example: 31 rows, threshold 20, last visible position 11 gives 11 + 20 >= 31, so loading
     * starts while 19 rows are still below the screen.
     */
    private boolean needToLoadMore() {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        boolean lastLoadedItemShown = lastVisibleItem + visibleThreshold >= totalItemCount;
        return !listModel.isLastItemLoaded() && autoLoadingEnabled && lastLoadedItemShown;
    }

    private void sendOnLoadMoreCallback() {
        // The in-progress flag is cleared only by addOldItem(s) or setLoadingError, so exactly one
        // request is outstanding at a time.
        if (!listModel.isLoadingInProgress() && onLoadMoreListener != null) {
            listModel.setLoadingInProgress(true);
            // Passes null when the base list is empty, so the listener can tell a first load from
            // a continuation.
            T item = baseAdapter.getItemCount() > 0 ? baseAdapter.getItem(baseAdapter.getItemCount() - 1) : null;
            onLoadMoreListener.onLoadMore(item);
            notifyLoadingStatusChanged();
        }
    }

    /**
     * Base items are not offset, because the status row is appended after them rather than placed
     * before.
     */
    private int getBaseItemPosition(int position) {
        return position;
    }

    public boolean isItemFromBaseByPosition(int position) {
        return position < baseAdapter.getItemCount() && position >= 0;
    }

    public boolean isItemFromBaseByType(int itemType) {
        return itemType != VIEW_TYPE_LOADING_STATUS;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder result;
        if (isItemFromBaseByType(viewType)) {
            result = baseAdapter.onCreateViewHolder(viewGroup, viewType);
        } else {
            // Every status row uses the single holder given to the constructor rather than
            // inflating a new one.
            result = loadingStatusHolder;
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        if (isItemFromBaseByPosition(position)) {
            baseAdapter.onBindViewHolder(vh, getBaseItemPosition(position));
        } else {
            LoadingStatusHolder loadingStatusHolder = (LoadingStatusHolder) vh;
            loadingStatusHolder.populate(listModel);
            // The retry tap goes through sendOnLoadMoreCallback, so it is ignored while a request
            // is already in progress.
            loadingStatusHolder.setListener(new LoadingStatusHolder.Listener() {
                @Override
                public void onLoadClick() {
                    sendOnLoadMoreCallback();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isItemFromBaseByPosition(position)) {
            return baseAdapter.getItemViewType(getBaseItemPosition(position));
        } else {
            return VIEW_TYPE_LOADING_STATUS;
        }
    }

    @Override
    public long getItemId(int position) {
        if (isItemFromBaseByPosition(position)) {
            return baseAdapter.getItemId(getBaseItemPosition(position));
        } else {
            // The status row has no base item, so it falls back to the default id.
            return super.getItemId(position);
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        // Forwards the flag so both adapters agree on whether ids are stable.
        baseAdapter.setHasStableIds(hasStableIds);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Lifecycle callbacks below are routed by view type, so base holders never reach the
        // default handling and the status holder never reaches the base adapter.
        if (isItemFromBaseByType(holder.getItemViewType())) {
            baseAdapter.onViewRecycled(holder);
        } else {
            super.onViewRecycled(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onFailedToRecycleView(ViewHolder holder) {
        if (isItemFromBaseByType(holder.getItemViewType())) {
            return baseAdapter.onFailedToRecycleView(holder);
        } else {
            return super.onFailedToRecycleView(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        if (isItemFromBaseByType(holder.getItemViewType())) {
            baseAdapter.onViewAttachedToWindow(holder);
        } else {
            super.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        if (isItemFromBaseByType(holder.getItemViewType())) {
            baseAdapter.onViewDetachedFromWindow(holder);
        } else {
            super.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void registerAdapterDataObserver(AdapterDataObserver observer) {
        // Observers are registered on the base adapter too, so its own change notifications reach
        // the RecyclerView directly with unchanged positions.
        baseAdapter.registerAdapterDataObserver(observer);
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
        baseAdapter.unregisterAdapterDataObserver(observer);
        super.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        baseAdapter.onAttachedToRecyclerView(recyclerView);
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        baseAdapter.onDetachedFromRecyclerView(recyclerView);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // Example: 30 base items with auto loading on and more to load gives 31, the last being
        // the status row; otherwise it is 30.
        return (!listModel.isLastItemLoaded() && autoLoadingEnabled) ? baseAdapter.getItemCount() + 1 : baseAdapter.getItemCount();
    }

    @Override
    public boolean isAutoLoadingEnabled() {
        return autoLoadingEnabled;
    }

    @Override
    public void setAutoLoadingEnabled(final boolean autoLoadingEnabled) {
        this.autoLoadingEnabled = autoLoadingEnabled;
        // Checks at once because a short list may never scroll and so never trigger the scroll
        // listener.
        if (autoLoadingEnabled && needToLoadMore()) {
            sendOnLoadMoreCallback();
        }
    }

    @Override
    public void setLoadingError(final String errorMessage) {
        listModel.setLoadingInProgress(false);
        listModel.setErrorMessage(errorMessage);
        // Keeps the status row present so it can show the error message and offer a retry.
        listModel.setLastItemLoaded(false);
        notifyLoadingStatusChanged();
        // Cancels any pending scroll and restarts the delay, so repeated errors do not stack
        // scrolls.
        hideLoadingStatusView(SHOW_STATUS_DELAY);
    }

    @Override
    public void addOldItem(final T item) {
        listModel.setLoadingInProgress(false);
        listModel.setErrorMessage("");
        // A null item means nothing older remains, so the status row is removed.
        if (item == null) {
            setLastItemLoaded(true);
        } else {
            baseAdapter.add(item);
            setLastItemLoaded(false);
        }
    }

    @Override
    public void addOldItems(final List<T> items) {
        listModel.setLoadingInProgress(false);
        listModel.setErrorMessage("");
        if (items == null || items.isEmpty()) {
            setLastItemLoaded(true);
        } else {
            baseAdapter.addAll(items);

            //если пришло меньше элементов, чем visibleThreshold, то загружать дальше смысла нет.
            setLastItemLoaded(items.size() < visibleThreshold);
        }
    }

    /**
     * Items are added before auto loading is turned on, so the immediate needToLoadMore check sees
     * the new count.
     */
    public void addFirstItems(final List<T> items) {
        addOldItems(items);
        setAutoLoadingEnabled(true);
    }

    @Override
    public boolean updateItem(final T item) {
        return baseAdapter.update(item);
    }

    @Override
    public void updateItems(final List<T> items) {
        baseAdapter.update(items);
    }

    @Override
    public boolean contains(final T object) {
        return baseAdapter.contains(object);
    }

    @Override
    public void clearAll() {
        baseAdapter.clear();
    }

    @Override
    public T getItem(int position) {
        return baseAdapter.getItem(position);
    }

    @Override
    public void setLastItemLoaded(final boolean lastItemLoaded) {
        // After the flag flips the item count no longer holds the status row, so the count is the
        // index that the row had.
        if (lastItemLoaded) {
            listModel.setLastItemLoaded(true);
            notifyItemRemoved(getItemCount());
        } else {
            boolean lastLoadedState = listModel.isLastItemLoaded();
            listModel.setLastItemLoaded(false);
            // Inserts the status row only when it was previously absent, avoiding a duplicate
            // insert notification; the row is the last of the count that now holds it.
            if (lastLoadedState) {
                notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    @Override
    public void addNewItem(final T item) {
        // New items go to the top at position 0, while older pages are appended at the end.
        baseAdapter.insert(0, item);
    }

    @Override
    public void addNewItems(final List<T> items) {
        baseAdapter.insert(0, items);
    }

    @Override
    public void setLoadingStatusViewVisible(final int visibility) {
        ILoadingStatusItemView loadingStatusView = getLoadingStatusView();
        if (loadingStatusView != null) {
            loadingStatusView.getView().setVisibility(visibility);
        }
    }

    private void hideLoadingStatusView(final long timeout) {
        hideStatusViewHandler.removeCallbacks(hideStatusViewRunnable);
        hideStatusViewHandler.postDelayed(hideStatusViewRunnable, timeout);
    }

    @Override
    public void setOnLoadMoreListener(final OnLoadMoreListener<T> onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Looks for the laid-out child view that implements ILoadingStatusItemView; returns null when
     * the status row is not on screen.
     */
    private ILoadingStatusItemView getLoadingStatusView() {
        ILoadingStatusItemView result = null;
        for (int i = 0; i < layoutManager.getItemCount(); i++) {
            if (layoutManager.getChildAt(i) instanceof ILoadingStatusItemView) {
                result = (ILoadingStatusItemView) layoutManager.getChildAt(i);
                break;
            }
        }

        return result;
    }

    /**
     * Updates the visible status row directly rather than through an adapter notification.
     */
    private void notifyLoadingStatusChanged() {
        ILoadingStatusItemView loadingStatusView = getLoadingStatusView();
        if (loadingStatusView != null) {
            loadingStatusView.populate(listModel);
        }
    }

    public interface OnLoadMoreListener<T> {

        void onLoadMore(final T lastItem);
    }
}
