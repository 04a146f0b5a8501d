/*
 * ButterKnife binder for one gift cell: inject looks up four required views by id in source, casts
 * each to its field's type and stores it in the holder, and reset nulls all four so the holder
 * keeps no views.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.example.administrator.biqu.R;

/**
 * Binds one gift cell from frag_live_gift_item.
 */
public class SelectGiftFrag$GridHolder$GridAdapter$ViewHolder$$ViewInjector<T extends SelectGiftFrag.GridHolder.GridAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, naming the field in its message,
    // so a cell layout that lacks any of these four ids fails at binding time.
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.txtNo, "field 'txtNo'");
    target.txtNo = finder.castView(view, R.id.txtNo, "field 'txtNo'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtValue, "field 'txtValue'");
    target.txtValue = finder.castView(view, R.id.txtValue, "field 'txtValue'");
  }

  @Override public void reset(T target) {
    target.img = null;
    target.txtNo = null;
    target.txtName = null;
    target.txtValue = null;
  }
}
