/*
 * Binds a SelectGiftFrag's injected fields to views found in the given source and attaches its
 * three click handlers. inject looks up the pager, balance text and dot row, and gives layCount,
 * layBottom and layBack click listeners that call back into the fragment. reset clears only the
 * three view fields.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class SelectGiftFrag$$ViewInjector<T extends SelectGiftFrag> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViwePager'");
        target.mViwePager = finder.castView(view, R.id.mViewPager, "field 'mViwePager'");
        view = finder.findRequiredView(source, R.id.txtCount, "field 'txtCount'");
        target.txtCount = finder.castView(view, R.id.txtCount, "field 'txtCount'");
        view = finder.findRequiredView(source, R.id.layPoints, "field 'layPoints'");
        target.layPoints = finder.castView(view, R.id.layPoints, "field 'layPoints'");
        // Every listener here is a DebouncingOnClickListener, so a burst of taps runs the fragment
        // method only once.
        view = finder.findRequiredView(source, R.id.layCount, "method 'OnPay'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.OnPay();
                    }
                });
        // layBottom calls an empty method, so the listener only makes that view clickable and lets
        // it take its own taps.
        view = finder.findRequiredView(source, R.id.layBottom, "method 'donothing'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.donothing();
                    }
                });
        view = finder.findRequiredView(source, R.id.layBack, "method 'onDismissClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onDismissClick(p0);
                    }
                });
    }

    /**
     * The click listeners stay on their views; only the field references are dropped.
     */
    @Override
    public void reset(T target) {
        target.mViwePager = null;
        target.txtCount = null;
        target.layPoints = null;
    }
}
