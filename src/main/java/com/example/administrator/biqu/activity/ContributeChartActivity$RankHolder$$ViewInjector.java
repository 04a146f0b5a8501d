/*
 * Looks up the eight views of one ranking row inside the row's view and stores each in the holder
 * field of the same name. reset nulls those same eight fields. inject must run before the holder's
 * fields are read. Every id must exist in the row layout, or the lookup fails.
 */
package com.example.administrator.biqu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.biqu.R;

/**
 * Binds one ranking row.
 */
public class ContributeChartActivity$RankHolder$$ViewInjector<T extends ContributeChartActivity.RankHolder> implements ButterKnife.Injector<T> {
  /**
   * source is the row's root view. findRequiredView throws when the id is absent, and castView
   * throws when the view is not of the field's type. So a layout change that drops or retypes one
   * of these ids fails here, when the row is bound, not later when the field is used.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgRank, "field 'imgRank'");
    target.imgRank = (ImageView) finder.castView(view, R.id.imgRank, "field 'imgRank'");
    view = finder.findRequiredView(source, R.id.txtRank, "field 'txtRank'");
    target.txtRank = (TextView) finder.castView(view, R.id.txtRank, "field 'txtRank'");
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = (ImageView) finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (TextView) finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.imgLevel, "field 'imgLevel'");
    target.imgLevel = (ImageView) finder.castView(view, R.id.imgLevel, "field 'imgLevel'");
    view = finder.findRequiredView(source, R.id.txtCount, "field 'txtCount'");
    target.txtCount = (TextView) finder.castView(view, R.id.txtCount, "field 'txtCount'");
    view = finder.findRequiredView(source, R.id.imgSex, "field 'imgSex'");
    target.imgSex = (ImageView) finder.castView(view, R.id.imgSex, "field 'imgSex'");
    view = finder.findRequiredView(source, R.id.imgLevelTop, "field 'imgLevelTop'");
    target.imgLevelTop = (ImageView) finder.castView(view, R.id.imgLevelTop, "field 'imgLevelTop'");
  }

  /**
   * Clears exactly the fields inject set, so the holder keeps no view references after a reset.
   */
  @Override public void reset(T target) {
    target.imgRank = null;
    target.txtRank = null;
    target.imgAvatar = null;
    target.txtName = null;
    target.imgLevel = null;
    target.txtCount = null;
    target.imgSex = null;
    target.imgLevelTop = null;
  }
}
