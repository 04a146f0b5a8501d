/*
 * Fires onLoadMore with the next page number when a downward scroll shows the last item, then
 * stays quiet until the user starts a new drag, so one drag asks for at most one page.
 */
package com.example.administrator.biqu.views.RecyclerViewEndless;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once per drag when the list is scrolled down to its last item, and passes
 * every scroll state change to onSateChange.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLinearLayoutManager;
    /**
     * Starts at 1, so the first load asks for page 2; it only ever grows and is never reset here.
     */
    private int currentPage = 1;
    private boolean loading;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Only a new drag re-arms the trigger; loading is not cleared when a load completes.
            loading = false;
        }
        onSateChange(newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward and zero scrolls never trigger, nor does a second reach of the end within the
        // same drag.
        if (loading || dy <= 0) {
            return;
        }
        int total = mLinearLayoutManager.getItemCount();
        // An empty list never triggers. With 20 items, the trigger fires once the last visible
        // position reaches 19.
        if (total > 0 && mLinearLayoutManager.findLastVisibleItemPosition() >= total - 1) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int currentPage);

    public abstract void onSateChange(int state);
}
