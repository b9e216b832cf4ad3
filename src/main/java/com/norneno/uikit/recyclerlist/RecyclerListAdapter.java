/*
 * Keeps a list of items and pairs each change to it with the matching RecyclerView notification,
 * so observers such as the one in NorneNoRecyclerView see every change. Subclasses create the view
 * holders and bind them through onBindCustomViewHolder. Items are located with indexOf, so update
 * and remove act on the first element that is equal. The second constructor stores the given list
 * itself, so changes made to that list elsewhere send no notification.
 */
package com.norneno.uikit.recyclerlist;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class RecyclerListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> data;

    public RecyclerListAdapter() {
        data = new ArrayList<>();
    }

    public RecyclerListAdapter(List<T> data) {
        this.data = data;
    }

    public boolean add(T object) {
        boolean isModified = data.add(object);
        // The new item sits at the end, so its position is the new size minus one; for example, 3
        // items become 4 and position 3 is notified.
        if (isModified) notifyItemInserted(getItemCount() - 1);
        return isModified;
    }

    public void clear() {
        // The size is read before clearing, because afterwards getItemCount returns 0 and the
        // removed range would be empty.
        int size = this.getItemCount();
        this.data.clear();
        this.notifyItemRangeRemoved(0, size);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public int getPosition(T item) {
        return data.indexOf(item);
    }

    public void insert(int index, T object) {
        data.add(index, object);
        notifyItemInserted(index);
    }

    public boolean insert(int index, List<T> objects) {
        boolean isModified = data.addAll(index, objects);
        if (isModified) notifyItemRangeInserted(index, objects.size());
        return isModified;
    }

    public boolean remove(Object object) {
        // The position is taken before removal, since afterwards it would point at the next
        // element; an absent object gives -1, but then remove returns false and nothing is
        // notified.
        int position = getPosition((T) object);
        boolean isModified = data.remove(object);
        if (isModified) notifyItemRemoved(position);
        return isModified;
    }

    public void sort(Comparator<? super T> comparator) {
        Collections.sort(data, comparator);
        // Sorting can move any item, so the whole range is marked changed instead of sending
        // individual moves.
        notifyItemRangeChanged(0, getItemCount());
    }

    public boolean addAll(List<T> items) {
        // The insert starts at the old size; for example, 5 items plus 3 new ones notify an
        // insertion of 3 at position 5.
        int posStart = data.size();
        boolean isModified = data.addAll(items);
        if (isModified) notifyItemRangeInserted(posStart, items.size());
        return isModified;
    }

    public boolean update(T object) {
        // An equal object replaces the stored one at its index, carrying new contents; the method
        // returns false if no equal item exists.
        int position = getPosition(object);
        boolean ok = false;
        if (position >= 0) {
            data.set(position, object);
            notifyItemChanged(position);
            ok = true;
        }
        return ok;
    }

    public boolean update(List<T> objects) {
        boolean isModified = false;
        for (T object : objects) {
            int position = getPosition(object);
            if (position >= 0) {
                data.set(position, object);
                isModified = true;
            }
        }
        if (isModified) {
            // A single full refresh replaces per-item notifications and is sent only if at least
            // one item matched.
            notifyDataSetChanged();
        }
        return isModified;
    }

    public boolean contains(T object) {
        return data.contains(object);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is unchecked, so onCreateViewHolder must return holders of type VH.
        onBindCustomViewHolder((VH) viewHolder, position);
    }

    protected abstract void onBindCustomViewHolder(VH viewHolder, int position);
}
