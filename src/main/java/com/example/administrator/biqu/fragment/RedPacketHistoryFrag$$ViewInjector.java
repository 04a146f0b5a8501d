/*
 * Binds the views of RedPacketHistoryFrag when ButterKnife.inject is called on it. Each required
 * view is looked up by id and cast into its field, and btnClose is wired to close. reset clears
 * those fields when the fragment's view is destroyed.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class RedPacketHistoryFrag$$ViewInjector<T extends RedPacketHistoryFrag> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.txtNick, "field 'txtNick'");
    target.txtNick = finder.castView(view, R.id.txtNick, "field 'txtNick'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txtCount, "field 'txtCount'");
    target.txtCount = finder.castView(view, R.id.txtCount, "field 'txtCount'");
    view = finder.findRequiredView(source, R.id.btnFail, "field 'btnFail'");
    target.btnFail = finder.castView(view, R.id.btnFail, "field 'btnFail'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // btnClose has no field. It is looked up only to attach a debouncing listener that calls
    // close.
    view = finder.findRequiredView(source, R.id.btnClose, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
  }

  /**
   * Only the seven fields are cleared; the click listener stays on the old btnClose view.
   */
  @Override public void reset(T target) {
    target.imgAvatar = null;
    target.txtNick = null;
    target.txtTitle = null;
    target.txtCount = null;
    target.btnFail = null;
    target.listview = null;
    target.progressBar = null;
  }
}
