/*
 * Sets LiveFrag's two click handlers when ButterKnife injects it; reset has nothing to clear, and
 * the listeners reference the target for as long as those views exist.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

/**
 * Binds the two clicks of activity_live_frag: layback to CloseAll, imgBack to Close. No fields.
 */
public class LiveFrag$$ViewInjector<T extends LiveFrag> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks the id, naming the method in the message.
    view = finder.findRequiredView(source, R.id.layback, "method 'CloseAll'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled on the main thread, so rapid taps do not run the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.CloseAll();
        }
      });
    view = finder.findRequiredView(source, R.id.imgBack, "method 'Close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Close();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
