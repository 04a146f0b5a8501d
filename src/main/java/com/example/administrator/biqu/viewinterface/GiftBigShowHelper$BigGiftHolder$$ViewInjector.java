/*
 * Binds a GiftBigShowHelper.BigGiftHolder's views. inject looks up the required txtName and txtDes
 * views in the source and casts them into the holder's fields. It then attaches a debouncing click
 * listener to the imgAvatar view that forwards taps to the holder's onClick. reset nulls only the
 * two text fields; the avatar listener stays on its view.
 */
package com.example.administrator.biqu.viewinterface;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class GiftBigShowHelper$BigGiftHolder$$ViewInjector<T extends GiftBigShowHelper.BigGiftHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
        target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
        view = finder.findRequiredView(source, R.id.txtDes, "field 'txtDes'");
        target.txtDes = finder.castView(view, R.id.txtDes, "field 'txtDes'");
        // The avatar view is looked up only to carry the click listener; no holder field keeps it.
        view = finder.findRequiredView(source, R.id.imgAvatar, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override public void reset(T target) {
        target.txtName = null;
        target.txtDes = null;
    }
}
