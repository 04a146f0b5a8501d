/*
 * Binds imgBg, imgAvatar and btnFollow on a LiveMemberEndActivity and attaches debounced click
 * listeners: btnFollow calls follow, btnClose calls close and btnNext calls next. reset clears
 * only the three fields, because btnClose and btnNext get listeners but no fields.
 */
package com.example.administrator.biqu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class LiveMemberEndActivity$$ViewInjector<T extends LiveMemberEndActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.imgBg, "field 'imgBg'");
    target.imgBg = (ImageView) finder.castView(view, R.id.imgBg, "field 'imgBg'");
    view = (View) finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = (ImageView) finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    // One lookup serves both the field and the follow handler, so the description names both for
    // error messages.
    view = (View) finder.findRequiredView(source, R.id.btnFollow, "field 'btnFollow' and method 'follow'");
    target.btnFollow = (TextView) finder.castView(view, R.id.btnFollow, "field 'btnFollow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.follow();
        }
      });
    // No field is kept for btnClose. Only its listener is attached.
    view = (View) finder.findRequiredView(source, R.id.btnClose, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.close();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btnNext, "method 'next'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.next();
        }
      });
  }

  /**
   * The listeners stay on the views after reset. Only the field references are cleared.
   */
  @Override public void reset(T target) {
    target.imgBg = null;
    target.imgAvatar = null;
    target.btnFollow = null;
  }
}
