/*
 * Binds the grid and the submit button into the screen's fields and sends taps on the back view to
 * its back method. reset clears the two fields but leaves the back listener on its view.
 */
package com.example.administrator.biqu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

/**
 * Binds the recommend grid, the submit button and the back click.
 */
public class Recommend_Activity$$ViewInjector<T extends Recommend_Activity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws when its id is missing, so the layout must hold gridview, tijiao and
        // back.
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
        target.gridView = (GridView) finder.castView(view, R.id.gridview, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.tijiao, "field 'tijiao'");
        target.tijiao = (Button) finder.castView(view, R.id.tijiao, "field 'tijiao'");
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        // Debounced: repeated taps within one main-thread turn call back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.back();
            }
        });
    }

    @Override public void reset(T target) {
        target.gridView = null;
        target.tijiao = null;
    }
}
