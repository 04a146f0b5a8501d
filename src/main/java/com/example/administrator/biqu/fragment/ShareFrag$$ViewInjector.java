/*
 * ButterKnife binder that puts click handlers on six required views in source and binds no fields.
 * layBack calls target.close(), and each of the five share buttons calls target.share with the
 * clicked view, so share must tell the buttons apart by that view. Every listener is a
 * DebouncingOnClickListener, which drops a click that arrives before it has re-enabled itself on
 * the main thread.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

/**
 * Binds the clicks of frag_live_share: layBack closes, the five platform buttons share. No fields
 * are bound.
 */
public class ShareFrag$$ViewInjector<T extends ShareFrag> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layBack, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // close takes no arguments, so the clicked view p0 is not passed on here.
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.btnWeibo, "method 'share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.share(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnWeixin, "method 'share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.share(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnWeixinCircle, "method 'share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.share(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnQQS, "method 'share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.share(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnQQ, "method 'share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.share(p0);
        }
      });
  }

  /**
   * Nothing is cleared because no fields were bound; the click listeners stay attached to the
   * views.
   */
  @Override public void reset(T target) {
  }
}
