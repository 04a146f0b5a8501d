/*
 * Binds the imgLight and imgAnima image views of an AnimCarHolder from the source view after the
 * parent injector's fields, and reset nulls both. findRequiredView fails with the quoted
 * description when either id is missing.
 */
package com.example.administrator.biqu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.example.administrator.biqu.R;

public class AnimCarHolder$$ViewInjector<T extends com.example.administrator.biqu.adapter.AnimCarHolder> extends com.example.administrator.biqu.viewinterface.GiftBigShowHelper$BigGiftHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.imgLight, "field 'imgLight'");
    target.imgLight = finder.castView(view, R.id.imgLight, "field 'imgLight'");
    view = finder.findRequiredView(source, R.id.imgAnima, "field 'imgAnima'");
    target.imgAnima = finder.castView(view, R.id.imgAnima, "field 'imgAnima'");
  }

  /**
   * The parent's fields are cleared first, then this holder's two.
   */
  @Override public void reset(T target) {
    super.reset(target);
    target.imgLight = null;
    target.imgAnima = null;
  }
}
