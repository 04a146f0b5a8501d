/*
 * Binds the host bottom-bar holder to views found under a source view. Each required id is looked
 * up and cast into its field, and the camera, red-packet and comment buttons get click listeners
 * that call the holder's setCamera, sendRed and sendMsg. The description strings name the field or
 * method each id serves, so a missing view reports what needed it. reset undoes only the five
 * field bindings; the listeners stay attached to their views.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class LiveHostFrag$HostBottomHolder$$ViewInjector<T extends LiveHostFrag.HostBottomHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnCameraLay, "field 'btnCameraLay'");
    target.btnCameraLay = finder.castView(view, R.id.btnCameraLay, "field 'btnCameraLay'");
    // The camera button serves both a field and a click handler, so its single lookup names both,
    // and the same view then receives the listener.
    view = finder.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'setCamera'");
    target.btnCamera = finder.castView(view, R.id.btnCamera, "field 'btnCamera'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setCamera();
        }
      });
    view = finder.findRequiredView(source, R.id.btnBeauty, "field 'btnBeauty'");
    target.btnBeauty = finder.castView(view, R.id.btnBeauty, "field 'btnBeauty'");
    view = finder.findRequiredView(source, R.id.btnChangeCamera, "field 'btnChangeCamera'");
    target.btnChangeCamera = finder.castView(view, R.id.btnChangeCamera, "field 'btnChangeCamera'");
    view = finder.findRequiredView(source, R.id.btnFlash, "field 'btnFlash'");
    target.btnFlash = finder.castView(view, R.id.btnFlash, "field 'btnFlash'");
    // The red-packet and comment buttons are found only to receive listeners. No field holds them,
    // which is why reset does not touch them.
    view = finder.findRequiredView(source, R.id.btnRed, "method 'sendRed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendRed();
        }
      });
    view = finder.findRequiredView(source, R.id.btnComment, "method 'sendMsg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendMsg();
        }
      });
  }

  @Override public void reset(T target) {
    target.btnCameraLay = null;
    target.btnCamera = null;
    target.btnBeauty = null;
    target.btnChangeCamera = null;
    target.btnFlash = null;
  }
}
