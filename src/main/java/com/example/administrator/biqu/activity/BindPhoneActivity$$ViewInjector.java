/*
 * Binds BindPhoneActivity's views. inject looks up four required views by id through the Finder
 * and casts each into the matching target field. It also attaches a debounced click listener on
 * the back view that calls target.close(). reset clears those four fields again.
 */
package com.example.administrator.biqu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class BindPhoneActivity$$ViewInjector<T extends BindPhoneActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edtPhone, "field 'edtPhone'");
        target.edtPhone = finder.castView(view, R.id.edtPhone, "field 'edtPhone'");
        view = finder.findRequiredView(source, R.id.edtCode, "field 'edtCode'");
        target.edtCode = finder.castView(view, R.id.edtCode, "field 'edtCode'");
        view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend'");
        target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
        view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext'");
        target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
        // The back view is looked up only for its click handler and is not kept in a field, so
        // reset has nothing to clear for it and leaves the listener in place.
        view = finder.findRequiredView(source, R.id.back, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.close();
            }
        });
    }

    @Override public void reset(T target) {
        target.edtPhone = null;
        target.edtCode = null;
        target.btnSend = null;
        target.btnNext = null;
    }
}
