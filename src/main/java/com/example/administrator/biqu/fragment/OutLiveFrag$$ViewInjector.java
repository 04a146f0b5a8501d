/*
 * Binds the background, avatar and follow views of OutLiveFrag's screen to its fields, and wires
 * three buttons to its follow, close and next methods. Close and next are only wired, never
 * stored, so reset clears just the three bound fields.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class OutLiveFrag$$ViewInjector<T extends OutLiveFrag> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgBg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.imgBg, "field 'imgBg'");
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    // One lookup stores the follow button and wires it. Its listener calls follow() without
    // passing the view.
    view = finder.findRequiredView(source, R.id.btnFollow, "field 'btnFollow' and method 'follow'");
    target.btnFollow = finder.castView(view, R.id.btnFollow, "field 'btnFollow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.follow();
        }
      });
    // btnClose and btnNext must exist in the layout even though no field holds them; a missing id
    // makes inject fail with an error naming the method.
    view = finder.findRequiredView(source, R.id.btnClose, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.btnNext, "method 'next'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.next();
        }
      });
  }

  @Override public void reset(T target) {
    target.imgBg = null;
    target.imgAvatar = null;
    target.btnFollow = null;
  }
}
