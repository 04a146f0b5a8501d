/*
 * Binds the views and click handlers of RedPacketSendFrag when ButterKnife.inject runs on it. The
 * three count views send clicks to onCountClick and the six value views send them to onValueClick.
 * Each handler gets the clicked view, so the fragment can tell the views apart by id. edtTips is
 * bound only as a field, and btnClose is wired to close. reset clears the ten fields when the
 * fragment's view is destroyed.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class RedPacketSendFrag$$ViewInjector<T extends RedPacketSendFrag> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup gives the view that is both cast into the field and given the listener.
    // findRequiredView throws if txtCount0 is missing from the layout, and the quoted text names
    // what was expected.
    view = finder.findRequiredView(source, R.id.txtCount0, "field 'txtCount0' and method 'onCountClick'");
    target.txtCount0 = finder.castView(view, R.id.txtCount0, "field 'txtCount0'");
    // ButterKnife's debouncing listener passes the clicked view as p0, and onCountClick switches
    // on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCountClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtCount1, "field 'txtCount1' and method 'onCountClick'");
    target.txtCount1 = finder.castView(view, R.id.txtCount1, "field 'txtCount1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCountClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtCount2, "field 'txtCount2' and method 'onCountClick'");
    target.txtCount2 = finder.castView(view, R.id.txtCount2, "field 'txtCount2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCountClick(p0);
      }
    });
    // Value views are bound in the order of the @OnClick list, 3 to 5 and then 0 to 2. The order
    // has no effect, since each click is handled by id.
    view = finder.findRequiredView(source, R.id.txtValue3, "field 'txtValue3' and method 'onValueClick'");
    target.txtValue3 = finder.castView(view, R.id.txtValue3, "field 'txtValue3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onValueClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtValue4, "field 'txtValue4' and method 'onValueClick'");
    target.txtValue4 = finder.castView(view, R.id.txtValue4, "field 'txtValue4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onValueClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtValue5, "field 'txtValue5' and method 'onValueClick'");
    target.txtValue5 = finder.castView(view, R.id.txtValue5, "field 'txtValue5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onValueClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtValue0, "field 'txtValue0' and method 'onValueClick'");
    target.txtValue0 = finder.castView(view, R.id.txtValue0, "field 'txtValue0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onValueClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtValue1, "field 'txtValue1' and method 'onValueClick'");
    target.txtValue1 = finder.castView(view, R.id.txtValue1, "field 'txtValue1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onValueClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtValue2, "field 'txtValue2' and method 'onValueClick'");
    target.txtValue2 = finder.castView(view, R.id.txtValue2, "field 'txtValue2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onValueClick(p0);
      }
    });
    // edtTips only gets a field; the fragment reads its text when sending.
    view = finder.findRequiredView(source, R.id.edtTips, "field 'edtTips'");
    target.edtTips = finder.castView(view, R.id.edtTips, "field 'edtTips'");
    // btnClose gets no field, only a listener that calls close. btnSend is not bound here; the
    // fragment finds it and sets its own listener.
    view = finder.findRequiredView(source, R.id.btnClose, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
  }

  /**
   * The listeners attached in inject stay on the old views; only the field references are dropped.
   */
  @Override public void reset(T target) {
    target.txtCount0 = null;
    target.txtCount1 = null;
    target.txtCount2 = null;
    target.txtValue3 = null;
    target.txtValue4 = null;
    target.txtValue5 = null;
    target.txtValue0 = null;
    target.txtValue1 = null;
    target.txtValue2 = null;
    target.edtTips = null;
  }
}
