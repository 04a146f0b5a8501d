/*
 * Binds the phone-login screen's views to a LoginPhoneActivity. inject looks up each required view
 * in the source by id and casts it into the target's matching field, then attaches a debounced
 * listener to the back view that calls close.
 */
package com.example.administrator.biqu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class LoginPhoneActivity$$ViewInjector<T extends LoginPhoneActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // inflated layout, so a layout missing any of these views breaks injection.
        view = (View) finder.findRequiredView(source, R.id.edtPhone, "field 'edtPhone'");
        target.edtPhone = finder.castView(view, R.id.edtPhone, "field 'edtPhone'");

        view = (View) finder.findRequiredView(source, R.id.edtCode, "field 'edtCode'");
        target.edtCode = finder.castView(view, R.id.edtCode, "field 'edtCode'");

        view = (View) finder.findRequiredView(source, R.id.btnSend, "field 'btnSend'");
        target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");

        view = (View) finder.findRequiredView(source, R.id.btnNext, "field 'btnNext'");
        target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");


        // The back view is not stored in a field; only its click listener is kept, and it refers
        // to target through the final parameter.
        view = (View) finder.findRequiredView(source, R.id.back, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.close();
            }
        });
    }

    /**
     * Clears only the four field references; the back view's listener set in inject stays
     * attached.
     */
    @Override public void reset(T target) {
        target.edtPhone = null;
        target.edtCode = null;
        target.btnSend = null;
        target.btnNext = null;
    }
}
