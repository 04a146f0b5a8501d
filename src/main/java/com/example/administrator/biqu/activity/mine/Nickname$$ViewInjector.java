/*
 * Binds the nickname input and the back image into the screen and makes the commit view call
 * Click. back gets no listener from this binding. reset clears both fields.
 */
package com.example.administrator.biqu.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

/**
 * Binds the nickname box, back and the submit click.
 */
public class Nickname$$ViewInjector<T extends Nickname> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
        target.nickname = (EditText) finder.castView(view, R.id.nickname, "field 'nickname'");
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
        // No text is passed to Click, so it must read the nickname field itself.
        view = finder.findRequiredView(source, R.id.commit, "method 'Click'");
        // Debounced: repeated taps within one main-thread turn are dropped, so Click runs once per
        // burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.Click();
            }
        });
    }

    @Override public void reset(T target) {
        target.nickname = null;
        target.back = null;
    }
}
