package com.norneno.uikit.endlesslist;

import java.util.List;

/**
 * Contract of a paged list: old items are appended at the end, new items inserted at the top.
 */
public interface IEndlessAdapterWrapper<T> {

    boolean isAutoLoadingEnabled();

    void setAutoLoadingEnabled(boolean autoLoadingEnabled);

    void setLoadingError(String errorMessage);

    void addOldItem(T item);

    void addOldItems(List<T> items);

    boolean updateItem(T item);

    void updateItems(List<T> items);

    boolean contains(T object);

    void clearAll();

    T getItem(int position);

    void setLastItemLoaded(boolean lastItemLoaded);

    void addNewItem(T item);

    void addNewItems(List<T> items);

    /**
     * Takes a View visibility constant, such as View.VISIBLE or View.GONE, rather than a boolean.
     */
    void setLoadingStatusViewVisible(int visibility);

    void setOnLoadMoreListener(EndlessAdapterWrapper.OnLoadMoreListener<T> onLoadMoreListener);
}
