/*
 * Puts the package grid and the balance text into the Account screen and makes the pay view call
 * its Pay method. reset clears the two fields but leaves the pay listener set on its view.
 */
package com.example.administrator.biqu.activity.mine;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

/**
 * Binds the price grid, the balance and the pay button's click.
 */
public class Account$$ViewInjector<T extends Account> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
        target.gridView = (GridView) finder.castView(view, R.id.gridview, "field 'gridView'");
        // Each lookup throws when its id is missing, so the layout must contain gridview, AllPrice
        // and pay, with the ids' exact case.
        view = finder.findRequiredView(source, R.id.AllPrice, "field 'AllPrice'");
        target.AllPrice = (TextView) finder.castView(view, R.id.AllPrice, "field 'AllPrice'");
        view = finder.findRequiredView(source, R.id.pay, "method 'Pay'");
        // Debounced, so a quick double tap on pay calls Pay once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.Pay();
            }
        });
    }

    @Override public void reset(T target) {
        target.gridView = null;
        target.AllPrice = null;
    }
}
