/*
 * Looks up the gift row's views in the source, assigns them to the GiftHolder fields, and routes
 * clicks on imgAvatar to target.onClick(); reset clears the same fields again.
 */
package com.example.administrator.biqu.viewinterface;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

/**
 * Binds one small gift row from activity_live_gift_show and wires the avatar click to onClick.
 */
public class GiftShowHelper$GiftHolder$$ViewInjector<T extends GiftShowHelper.GiftHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when this id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'onClick'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.imgGift, "field 'imgGift'");
    target.imgGift = finder.castView(view, R.id.imgGift, "field 'imgGift'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtDes, "field 'txtDes'");
    target.txtDes = finder.castView(view, R.id.txtDes, "field 'txtDes'");
    view = finder.findRequiredView(source, R.id.txtCount, "field 'txtCount'");
    target.txtCount = finder.castView(view, R.id.txtCount, "field 'txtCount'");
    view = finder.findRequiredView(source, R.id.layAll, "field 'layAll'");
    // layAll is stored as a plain View, so no cast is needed.
    target.layAll = view;
  }

  /**
   * Drops every reference so the holder no longer keeps the row's views alive.
   */
  @Override public void reset(T target) {
    target.imgAvatar = null;
    target.imgGift = null;
    target.txtName = null;
    target.txtDes = null;
    target.txtCount = null;
    target.layAll = null;
  }
}
