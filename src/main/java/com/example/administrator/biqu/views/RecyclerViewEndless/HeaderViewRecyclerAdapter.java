/*
 * Presents the header views followed by the wrapped adapter's items as one list. Positions below
 * the header count map to headers; the rest are shifted down by that count before reaching the
 * wrapped adapter. Each header gets its own view type counting up from Integer.MIN_VALUE. The
 * observer registered in the constructor re-sends the wrapped adapter's change notices at shifted
 * positions, and it reports moves as a full data change.
 */
package com.example.administrator.biqu.views.RecyclerViewEndless;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and puts header views before its items; changes notified on the wrapped
 * adapter are passed on, shifted by the header count.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i gets view type Integer.MIN_VALUE + i, which is how onCreateViewHolder later finds
     * the header from the type alone.
     */
    private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter mWrapped;
    private final List<View> mHeaderViews = new ArrayList<>();

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
        mWrapped = adapter;
        mWrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // With 2 headers, a change at wrapped position 3 is announced at list position 5.
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is not translated; the whole list is refreshed instead.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        // A full refresh, since every wrapped item's list position moves down by one.
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mWrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            // With 2 headers, position 1 gets Integer.MIN_VALUE + 1, while position 2 asks the
            // wrapped adapter about its position 0.
            return HEADER_VIEW_TYPE + position;
        }
        return mWrapped.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The range check recovers the header index from the view type; any other type is created
        // by the wrapped adapter.
        if (viewType >= HEADER_VIEW_TYPE && viewType < HEADER_VIEW_TYPE + getHeaderCount()) {
            View header = mHeaderViews.get(viewType - HEADER_VIEW_TYPE);
            // A header with no layout params gets full width and wrap-content height so
            // RecyclerView can lay it out.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The holder wraps the header view instance itself; each header exists only once.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return mWrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers have nothing to bind; wrapped items are bound at their shifted positions.
        if (position >= getHeaderCount()) {
            mWrapped.onBindViewHolder(holder, position - getHeaderCount());
        }
    }
}
