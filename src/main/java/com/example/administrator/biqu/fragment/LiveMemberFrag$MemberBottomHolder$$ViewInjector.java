/*
 * Binds the live room's bottom bar (message field, gift button and share button) to the holder's
 * fields. Taps on all three go to the same onBottomClick, which tells them apart by view id. Each
 * lookup fails with an error naming the field and method when the layout lacks the id. reset
 * clears the three fields only and leaves the listeners attached.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.views.CyButton;

public class LiveMemberFrag$MemberBottomHolder$$ViewInjector<T extends LiveMemberFrag.MemberBottomHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtMsg, "field 'edtMsg' and method 'onBottomClick'");
    target.edtMsg = finder.castView(view, R.id.edtMsg, "field 'edtMsg'");
    // Each view gets its own debouncing listener, but all three pass the tapped view to one
    // handler, so the id switch in onBottomClick decides the action.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBottomClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnGift, "field 'btnGift' and method 'onBottomClick'");
    target.btnGift = finder.castView(view, R.id.btnGift, "field 'btnGift'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBottomClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onBottomClick'");
    target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBottomClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.edtMsg = null;
    target.btnGift = null;
    target.btnShare = null;
  }
}
