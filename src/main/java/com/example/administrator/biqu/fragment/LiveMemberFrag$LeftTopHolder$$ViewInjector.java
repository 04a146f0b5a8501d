/*
 * Binds the live room's top-left header holder to its fields and sends taps on the follow button
 * to its OnClickFollow. inject looks up each id in source, casts the view to the field's type and
 * stores it. reset nulls those five fields again but leaves the click listener on the button.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.views.CyButton;

public class LiveMemberFrag$LeftTopHolder$$ViewInjector<T extends LiveMemberFrag.LeftTopHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.imgLevelTop, "field 'imgLevelTop'");
    target.imgLevelTop = finder.castView(view, R.id.imgLevelTop, "field 'imgLevelTop'");
    view = finder.findRequiredView(source, R.id.txtMemberCount, "field 'txtMemberCount'");
    target.txtMemberCount = finder.castView(view, R.id.txtMemberCount, "field 'txtMemberCount'");
    // One lookup serves both the imgAdd field and its click binding. The description string only
    // names them in the error ButterKnife raises when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.imgAdd, "field 'imgAdd' and method 'OnClickFollow'");
    target.imgAdd = finder.castView(view, R.id.imgAdd, "field 'imgAdd'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before it re-enables
    // itself on the next main-thread pass, so a fast double tap reaches OnClickFollow once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClickFollow(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.imgAvatar = null;
    target.txtName = null;
    target.imgLevelTop = null;
    target.txtMemberCount = null;
    target.imgAdd = null;
  }
}
