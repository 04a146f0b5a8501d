/*
 * Sizes itself as the largest child plus radius in each direction plus padding, which leaves room
 * for items pushed radius away from the corner. onLayout places every child, with its margins, in
 * the corner chosen by position. The layout itself never spreads the items: MyAnimations reads the
 * status, position and radius and moves the children by translation, so opening and closing do not
 * change the layout.
 */
package com.example.administrator.biqu.views.moremenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder of the arc menu items. Every child sits in the corner named by setPosition while the
 * menu is closed (and is then hidden); MyAnimations spreads them on a quarter circle of the given
 * radius when it opens.
 */
public class MenuItemView extends ViewGroup {

    /**
     * onLayout checks only for right and bottom, so a position value other than these three puts
     * the children at the top left.
     */
    public static final int RIGHT_TOP = 2;
    public static final int LEFT_BOTTOM = 3;
    public static final int RIGHT_BOTTOM = 4;
    /**
     * Status values are kept apart from the corner codes; only MyAnimations changes them through
     * setStatus.
     */
    public static final int STATUS_CLOSE = 5;
    public static final int STATUS_OPEN = 6;

    private int position = RIGHT_BOTTOM;
    private float radius;
    private int status = STATUS_CLOSE;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are drawn even where they reach past this group's bounds.
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Children inflated from XML start hidden until the menu opens; children added later
            // in code are not hidden here.
            getChildAt(i).setVisibility(INVISIBLE);
        }
    }

    public void setPosition(int position) {
        this.position = position;
        // The corner decides where children are placed and the radius decides the measured size,
        // so both ask for a new layout.
        requestLayout();
    }

    public int getPosition() {
        return position;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    public float getRadius() {
        return radius;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured against the full parent spec with nothing used, so any child
            // may take the whole area.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // A radius of 200 and a widest child of 60 with no padding asks for 260 wide; resolveSize
        // then fits this to the parent's spec.
        int w = (int) radius + maxW + getPaddingLeft() + getPaddingRight();
        int h = (int) radius + maxH + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        boolean right = position == RIGHT_TOP || position == RIGHT_BOTTOM;
        boolean bottom = position == LEFT_BOTTOM || position == RIGHT_BOTTOM;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // At RIGHT_BOTTOM with a width of 260 and a 60 px child, and no padding or margin, the
            // child's left edge is at 200.
            int left = right ? width - getPaddingRight() - lp.rightMargin - cw : getPaddingLeft() + lp.leftMargin;
            int top = bottom ? height - getPaddingBottom() - lp.bottomMargin - ch : getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + cw, top + ch);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margin params are needed because onMeasure and onLayout cast to them. checkLayoutParams
        // rejects any other kind, so ViewGroup converts those through generateLayoutParams(p).
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
