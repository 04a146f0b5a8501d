/*
 * Binds BarrageHolder's avatar, name and content views by id from the inflated layout, and wires
 * an avatar click to target.onClick. findRequiredView fails when an id is missing from the layout.
 * reset clears all three references.
 */
package com.example.administrator.biqu.viewinterface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class BarrageShowHelper$BarrageHolder$$ViewInjector<T extends BarrageShowHelper.BarrageHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'onClick'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    // The debouncing listener drops clicks that arrive in quick succession, so rapid taps open a
    // single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });

    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");

    view = finder.findRequiredView(source, R.id.txtContent, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txtContent, "field 'txtContent'");
  }

  public void reset(T target) {
    target.imgAvatar = null;
    target.txtName = null;
    target.txtContent = null;
  }
}
