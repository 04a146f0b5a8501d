/*
 * Binds the cloud1, cloud2 and layAir views of an AnimAirHolder from the source view after the
 * parent injector binds its own fields, and reset nulls the three again. findRequiredView fails
 * with the quoted field description when an id is absent.
 */
package com.example.administrator.biqu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.example.administrator.biqu.R;

public class AnimAirHolder$$ViewInjector<T extends com.example.administrator.biqu.adapter.AnimAirHolder> extends com.example.administrator.biqu.viewinterface.GiftBigShowHelper$BigGiftHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.cloud1, "field 'cloud1'");
    target.cloud1 = finder.castView(view, R.id.cloud1, "field 'cloud1'");
    view = finder.findRequiredView(source, R.id.cloud2, "field 'cloud2'");
    target.cloud2 = finder.castView(view, R.id.cloud2, "field 'cloud2'");
    view = finder.findRequiredView(source, R.id.layAir, "field 'layAir'");
    // layAir is declared as a plain View, so it is assigned without castView.
    target.layAir = view;
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.cloud1 = null;
    target.cloud2 = null;
    target.layAir = null;
  }
}
