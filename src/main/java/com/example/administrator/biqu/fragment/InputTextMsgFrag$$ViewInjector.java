/*
 * ButterKnife injector for InputTextMsgFrag. inject binds messageTextView, layBack and btnDan to
 * views in the given source. It also attaches debounced click listeners that call onDismissClick
 * for layBack and onSendClick for the send button. reset nulls the three fields again.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.example.administrator.biqu.R;

public class InputTextMsgFrag$$ViewInjector<T extends InputTextMsgFrag> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // binding in that error.
    view = finder.findRequiredView(source, R.id.input_message, "field 'messageTextView'");
    target.messageTextView = finder.castView(view, R.id.input_message, "field 'messageTextView'");
    view = finder.findRequiredView(source, R.id.layBack, "field 'layBack' and method 'onDismissClick'");
    target.layBack = finder.castView(view, R.id.layBack, "field 'layBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDismissClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnDan, "field 'btnDan'");
    target.btnDan = finder.castView(view, R.id.btnDan, "field 'btnDan'");
    // The send button gets only a method binding, so no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.confrim_btn, "method 'onSendClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSendClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared here, and the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.messageTextView = null;
    target.layBack = null;
    target.btnDan = null;
  }
}
