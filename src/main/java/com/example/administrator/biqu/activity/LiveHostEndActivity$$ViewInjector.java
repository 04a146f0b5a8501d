/*
 * Binds the views of the host's end-of-stream screen onto fields of a LiveHostEndActivity and
 * wires their click handlers. inject looks up each view by id in source, casts it to the field's
 * type and stores it on target. All five share buttons route clicks to OnShareItemClick with the
 * clicked view, and the back and close buttons both route to OnClose. reset clears the stored
 * fields. inject has to run after the layout is in place, because findRequiredView throws when an
 * id is not found.
 */
package com.example.administrator.biqu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class LiveHostEndActivity$$ViewInjector<T extends LiveHostEndActivity> implements ButterKnife.Injector<T> {
  /**
   * The bound on T lets this injector serve LiveHostEndActivity and its subclasses. target is
   * final because the anonymous listeners below capture it. Each description string names the
   * field or method being bound, so a lookup or cast error message identifies which binding
   * failed.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = (ImageView) finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = (View) finder.findRequiredView(source, R.id.imgBg, "field 'imgBg'");
    target.imgBg = (ImageView) finder.castView(view, R.id.imgBg, "field 'imgBg'");
    view = (View) finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (TextView) finder.castView(view, R.id.txtName, "field 'txtName'");
    view = (View) finder.findRequiredView(source, R.id.txtTime, "field 'txtTime'");
    target.txtTime = (TextView) finder.castView(view, R.id.txtTime, "field 'txtTime'");
    view = (View) finder.findRequiredView(source, R.id.txtIncome, "field 'txtIncome'");
    target.txtIncome = (TextView) finder.castView(view, R.id.txtIncome, "field 'txtIncome'");
    view = (View) finder.findRequiredView(source, R.id.txtFollow, "field 'txtFollow'");
    target.txtFollow = (TextView) finder.castView(view, R.id.txtFollow, "field 'txtFollow'");
    view = (View) finder.findRequiredView(source, R.id.txtShare, "field 'txtShare'");
    target.txtShare = (TextView) finder.castView(view, R.id.txtShare, "field 'txtShare'");
    view = (View) finder.findRequiredView(source, R.id.txtAud, "field 'txtAud'");
    target.txtAud = (TextView) finder.castView(view, R.id.txtAud, "field 'txtAud'");
    view = (View) finder.findRequiredView(source, R.id.txtFans, "field 'txtFans'");
    target.txtFans = (TextView) finder.castView(view, R.id.txtFans, "field 'txtFans'");
    // One lookup serves both the field and the click handler, so the description names both and an
    // error covers either binding.
    view = (View) finder.findRequiredView(source, R.id.btnWeibo, "field 'btnWeibo' and method 'OnShareItemClick'");
    target.btnWeibo = (ImageView) finder.castView(view, R.id.btnWeibo, "field 'btnWeibo'");
    // The debouncing listener ignores a rapid repeat click, so a quick double tap does not start
    // two shares.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The view is passed on so that OnShareItemClick can tell the five buttons apart by id.
          target.OnShareItemClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btnWeiXin, "field 'btnWeiXin' and method 'OnShareItemClick'");
    target.btnWeiXin = (ImageView) finder.castView(view, R.id.btnWeiXin, "field 'btnWeiXin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnShareItemClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btnWeiXinMement, "field 'btnWeiXinMement' and method 'OnShareItemClick'");
    target.btnWeiXinMement = (ImageView) finder.castView(view, R.id.btnWeiXinMement, "field 'btnWeiXinMement'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnShareItemClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btnQQ, "field 'btnQQ' and method 'OnShareItemClick'");
    target.btnQQ = (ImageView) finder.castView(view, R.id.btnQQ, "field 'btnQQ'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnShareItemClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btnQQZone, "field 'btnQQZone' and method 'OnShareItemClick'");
    target.btnQQZone = (ImageView) finder.castView(view, R.id.btnQQZone, "field 'btnQQZone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnShareItemClick(p0);
        }
      });
    // btnBack has no field, so only a listener is attached and reset has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.btnBack, "method 'OnClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClose();
        }
      });
    // btnClose shares the OnClose handler with btnBack, so both buttons just finish the screen.
    view = (View) finder.findRequiredView(source, R.id.btnClose, "method 'OnClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClose();
        }
      });
  }

  /**
   * reset nulls only the fields that inject assigned. The click listeners stay attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.imgAvatar = null;
    target.imgBg = null;
    target.txtName = null;
    target.txtTime = null;
    target.txtIncome = null;
    target.txtFollow = null;
    target.txtShare = null;
    target.txtAud = null;
    target.txtFans = null;
    target.btnWeibo = null;
    target.btnWeiXin = null;
    target.btnWeiXinMement = null;
    target.btnQQ = null;
    target.btnQQZone = null;
  }
}
