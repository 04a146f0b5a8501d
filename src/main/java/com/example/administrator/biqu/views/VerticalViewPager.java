package com.example.administrator.biqu.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager that pages vertically. It lies under the live overlay, so it takes no touches of its
 * own: the screen hands them over through patchTouchEvent while a vertical swipe is under way
 * (setScrollable), and cancel() ends such a swipe.
 */
public class VerticalViewPager extends ViewPager {

    private boolean scrollable;
    private boolean enable = true;
    // State of the swipe being handed over: forwarding it, or skipping it (started on an ignored view).
    private boolean patching;
    private boolean ignoring;
    private final List<View> ignoredViews = new ArrayList<>();
    private final int[] location = new int[2];

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Undo the horizontal slide and slide the page vertically instead.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean getScrollable() {
        return scrollable;
    }

    /**
     * false: paging off (while a room is being entered)
     */
    public void setEnalbe(boolean enable) {
        this.enable = enable;
    }

    /**
     * Swipes starting on these views (chat list, member strip) are left to them.
     */
    public void addIgnoredView(View view) {
        if (view != null && !ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    /**
     * Feeds a touch event in window coordinates to the pager as a vertical swipe.
     */
    public void patchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (!patching) {
            if (end) {
                ignoring = false;
                return;
            }
            if (ignoring || !enable || getAdapter() == null || isOnIgnoredView(ev)) {
                ignoring = true;
                return;
            }
            patching = true;
            dispatchToPager(ev, MotionEvent.ACTION_DOWN);
            if (action == MotionEvent.ACTION_DOWN) {
                return;
            }
        }
        dispatchToPager(ev, -1);
        if (end) {
            patching = false;
        }
    }

    /**
     * Ends a swipe that was handed over and not finished; the pager settles on its page.
     */
    public void cancel() {
        if (patching) {
            MotionEvent ev = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            super.onTouchEvent(ev);
            ev.recycle();
            patching = false;
        }
        ignoring = false;
    }

    private boolean isOnIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            if (view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return false;
    }

    private void dispatchToPager(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        if (action >= 0) {
            copy.setAction(action);
        }
        getLocationInWindow(location);
        copy.offsetLocation(-location[0], -location[1]);
        swapXY(copy);
        super.onTouchEvent(copy);
        copy.recycle();
    }

    /**
     * Maps the vertical position onto the horizontal axis the ViewPager pages along.
     */
    private void swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float newX = ev.getY() / height * width;
        float newY = ev.getX() / width * height;
        ev.setLocation(newX, newY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
