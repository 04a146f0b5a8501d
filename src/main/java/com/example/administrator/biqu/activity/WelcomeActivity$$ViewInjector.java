/*
 * Stores the splash image and the skip label in the screen's fields and sends taps on the label to
 * onJumpEnter. reset nulls both fields but leaves the listener on the label.
 */
package com.example.administrator.biqu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

/**
 * Binds the splash image and the skip counter, whose tap ends the countdown.
 */
public class WelcomeActivity$$ViewInjector<T extends WelcomeActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView'");
        // There is no explicit cast: castView's generic return takes the field's declared type.
        // The layout view must therefore match whatever type imageView is declared as, or the
        // assignment fails at run time.
        target.imageView = finder.castView(view, R.id.imageView1, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.tv_jump, "field 'jump' and method 'onJumpEnter'");
        target.jump = finder.castView(view, R.id.tv_jump, "field 'jump'");
        // Debounced, so two quick taps on skip call onJumpEnter only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onJumpEnter();
            }
        });
    }

    @Override public void reset(T target) {
        target.imageView = null;
        target.jump = null;
    }
}
