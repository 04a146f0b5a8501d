/*
 * Binds the left-top holder's audience text, elapsed-time text and wifi icon from the source view
 * into its fields by id, with no click handlers. reset sets all three fields back to null, so the
 * holder needs a new inject before they are used again.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.example.administrator.biqu.R;

public class LiveHostFrag$LeftTopHolder$$ViewInjector<T extends LiveHostFrag.LeftTopHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtAudCont, "field 'txtAudCont'");
    target.txtAudCont = finder.castView(view, R.id.txtAudCont, "field 'txtAudCont'");
    view = finder.findRequiredView(source, R.id.txtTime, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txtTime, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.imgWifi, "field 'imgWifi'");
    target.imgWifi = finder.castView(view, R.id.imgWifi, "field 'imgWifi'");
  }

  @Override public void reset(T target) {
    target.txtAudCont = null;
    target.txtTime = null;
    target.imgWifi = null;
  }
}
