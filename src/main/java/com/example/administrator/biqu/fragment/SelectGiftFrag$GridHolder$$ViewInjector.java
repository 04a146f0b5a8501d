/*
 * ButterKnife binder for the grid holder: inject looks up the required R.id.gridview in source and
 * casts it into mGridView, and reset sets that field back to null so the holder lets go of the
 * view.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.example.administrator.biqu.R;

/**
 * Binds the grid of one gift page from frag_live_gift_item_grid.
 */
public class SelectGiftFrag$GridHolder$$ViewInjector<T extends SelectGiftFrag.GridHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
  }

  @Override public void reset(T target) {
    target.mGridView = null;
  }
}
