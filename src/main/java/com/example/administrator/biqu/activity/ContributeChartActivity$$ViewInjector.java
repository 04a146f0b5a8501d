/*
 * Binds the views of the contribute-chart screen to the activity's fields and clears them again.
 * inject looks up each required view by id in source through the Finder, casts it to the field's
 * declared type and stores it on target. The avatar view also gets a click listener that forwards
 * to target.onClick(). reset nulls the same seven fields. inject has to run after the layout is
 * set, as the activity does in onCreate, or the required lookups fail.
 */
package com.example.administrator.biqu.activity;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class ContributeChartActivity$$ViewInjector<T extends com.example.administrator.biqu.activity.ContributeChartActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a missing or mistyped view can be reported
    // against the binding that needed it.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    target.mCollapsingToolbar = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    // One lookup serves both the imgAvatar field and the onClick binding, which is why its
    // description names both.
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'onClick'");
    target.imgAvatar = (ImageView) finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    // The listener goes on the same view object just stored in imgAvatar, so taps on the header
    // avatar reach the activity's onClick; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (TextView) finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtCount, "field 'txtCount'");
    target.txtCount = (TextView) finder.castView(view, R.id.txtCount, "field 'txtCount'");
  }

  /**
   * Only the field references are cleared; the click listener set in inject stays on the view.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mCollapsingToolbar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.imgAvatar = null;
    target.txtName = null;
    target.txtCount = null;
  }
}
