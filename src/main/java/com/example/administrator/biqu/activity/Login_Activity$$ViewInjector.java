/*
 * Finds the agreement view in the screen and sends its taps to the screen's xieyi method. No field
 * is stored, so reset has nothing to clear.
 */
package com.example.administrator.biqu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

/**
 * Binds the user-agreement link. The login buttons are wired by android:onClick in the layout.
 */
public class Login_Activity$$ViewInjector<T extends Login_Activity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.xieyi, "method 'xieyi'");
        // Debounced listener: a second tap that arrives before the main thread's next turn is
        // dropped, so xieyi runs once per quick burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.xieyi();
            }
        });
    }

    @Override public void reset(T target) {
    }
}
