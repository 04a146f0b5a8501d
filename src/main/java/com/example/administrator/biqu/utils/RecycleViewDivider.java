/*
 * Item decoration that reserves a thin gap after each child and paints that gap light gray. The
 * gap goes below each child when the orientation equals LinearLayoutManager.HORIZONTAL, and to the
 * right of each child for any other value. getItemOffsets and onDraw use the same orientation test
 * and the same size, so the painted strip fills exactly the space that was reserved.
 */
package com.example.administrator.biqu.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1px divider between list items. HORIZONTAL (0) draws horizontal lines under each row of a
 * vertical list; VERTICAL draws vertical lines right of each item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public RecycleViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        // The density is cut to an int before halving, so 3.0 gives 1 and 1.5 gives 0; the max
        // keeps the line at least 1px thick.
        size = Math.max(1, (int) context.getResources().getDisplayMetrics().density / 2);
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int top = child.getBottom();
                // Starts at the child's bottom edge and spans the list's width inside its left and
                // right padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
