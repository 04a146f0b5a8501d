/*
 * A FrameLayout that lets a listener intercept the Back key before the input method sees it, and
 * can shift its first child up by a set offset. setOnKeyBackListener stores the handler checked in
 * dispatchKeyEventPreIme. setCustomBottom stores the offset and requests a layout so onLayout
 * applies it; zero falls back to normal FrameLayout layout.
 */
package com.example.administrator.biqu.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SoftInputFrameLayout extends FrameLayout {
    private int mBottom;
    private OnKeyBackListener listener;
    private Context context;

    public SoftInputFrameLayout(Context context) {
        super(context);
        this.context = context;
    }

    public SoftInputFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SoftInputFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setOnKeyBackListener(OnKeyBackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the release of Back goes to the listener; the press still follows normal dispatch.
        // Pre-IME dispatch lets this run while the soft keyboard is open, and the listener's
        // return value decides whether the key goes on.
        if (listener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return listener.onKeyBack();
        }
        return super.dispatchKeyEventPreIme(event);
    }


    public interface OnKeyBackListener{
        /**
         *
         * @return true表示拦截事件不再发给系统,false则不拦截
         */
        boolean onKeyBack();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SoftInputFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // shift the first child up by the given offset
    public void setCustomBottom(int offset) {
        mBottom = offset;
        // Forces onLayout to run again with the new offset.
        requestLayout();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With a nonzero offset only child 0 is laid out and a child must exist. The child is
        // placed in this layout's own coordinates. Example: offset 300, height 1920, child at
        // -300..1620.
        if (mBottom != 0) {
            View v = getChildAt(0);
            v.layout(0, -mBottom, right - left, bottom - top - mBottom);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }
}
