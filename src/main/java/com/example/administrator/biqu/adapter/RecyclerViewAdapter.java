/*
 * Generic RecyclerView adapter over a list it keeps by reference: rows come from
 * OnViewHolderListener, are bound through the holder's onBind, and report clicks to
 * OnItemClickListener with their position and item. Every mutator here (setDatas, replace,
 * removeItem, clear) changes the list and then calls notifyDataSetChanged, so all visible rows are
 * rebound. A list passed to the constructor, or taken from getDatas, is the adapter's own, so a
 * caller that edits it directly must notify the adapter itself.
 */
package com.example.administrator.biqu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter for every RecyclerView list: the holder comes from OnViewHolderListener, and each
 * row is bound through RecyclerViewHolder.onBind.
 */
public class RecyclerViewAdapter<T, H extends RecyclerViewHolder<T>> extends RecyclerView.Adapter<H> {

    /**
     * Supplies each new holder; it gets no parent or view type, so every row is built the same
     * way.
     */
    public interface OnViewHolderListener<H> {
        H onCreate();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View v, int position, T item);

        /**
         * Paired with onBindViewHolder, which consumes the long press only when a listener is set.
         */
        void onItemLongClick(View v, int position, T item);
    }

    /**
     * Reorders the adapter's own list in place; replace calls it after the insert and before
     * notifying.
     */
    public interface Sort<T> {
        void onSort(List<T> datas);
    }

    private List<T> datas;
    private OnViewHolderListener<H> holderListener;
    private OnItemClickListener<T> itemClickListener;

    public RecyclerViewAdapter(Context context, OnViewHolderListener<H> listener) {
        this(context, new ArrayList<T>(), listener);
    }

    public RecyclerViewAdapter(Context context, List<T> datas, OnViewHolderListener<H> listener) {
        // A null list becomes a new empty one, so datas is never null in the methods below.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.holderListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    /**
     * replace true puts the list in place of the rows shown; false appends it.
     */
    public void setDatas(List<T> list, boolean replace) {
        // Passing the adapter's own list (from getDatas) skips clear and addAll, because clearing
        // first would empty the source and append nothing; only the notify runs.
        if (list != datas) {
            if (replace) datas.clear();
            // A null list with replace true just empties the rows.
            if (list != null) datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        // The live list, not a copy; edits to it show only after a notify.
        return datas;
    }

    /**
     * Puts the item at position, or in place of an equal item already listed; then sort orders
     * the rows.
     */
    public void replace(int position, T item, Sort<T> sort) {
        // Match is by equals. With [A, B, C] and an item equal to B, it replaces index 1 and
        // position is ignored; with no match and position 10, it is appended at 3. A negative
        // position makes add throw IndexOutOfBoundsException.
        int index = datas.indexOf(item);
        if (index >= 0) {
            datas.set(index, item);
        } else {
            datas.add(Math.min(position, datas.size()), item);
        }
        if (sort != null) sort.onSort(datas);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes the first equal item and notifies only when something was removed.
        if (datas.remove(item)) notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        // holderListener must have been set through the constructor; a null one throws here.
        H holder = holderListener.onCreate();
        // Rows are inflated without a parent, so rows of a vertical list get its width here.
        RecyclerView.LayoutManager layout = parent instanceof RecyclerView ? ((RecyclerView) parent).getLayoutManager() : null;
        // Params the row already has are kept, and rows of a list that cannot scroll vertically
        // keep their own sizing.
        if (holder.itemView.getLayoutParams() == null && layout != null && layout.canScrollVertically()) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(H holder, final int position) {
        final T item = datas.get(position);
        holder.onBind(position, item);
        // Listeners are set again on each bind, so they report the position and item of the latest
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(v, position, item);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemLongClick(v, position, item);
                // False without a listener, so the long press is not consumed.
                return itemClickListener != null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
