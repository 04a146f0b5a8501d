/*
 * Binds CreateLiveActivity's view fields to the views of its layout and routes their clicks to the
 * activity's handlers. inject looks up each view by id in source through the finder, casts it to
 * the field's type and stores it on the target, and gives each clickable view a debouncing
 * listener that forwards to OnClick or OnShareItemClick. reset nulls the same fields, so inject
 * must run before the fields are used and reset only after they are no longer needed.
 */
package com.example.administrator.biqu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class CreateLiveActivity$$ViewInjector<T extends CreateLiveActivity> implements ButterKnife.Injector<T> {

  /**
   * Each lookup is required, so a missing id fails here instead of leaving a null field; the
   * quoted text names the field and method for the error message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.txtCity, "field 'txtCity'");
    target.txtCity = (TextView) finder.castView(view, R.id.txtCity, "field 'txtCity'");
    view = (View) finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'OnClick'");
    target.btnBack = (ImageView) finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on back triggers OnClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.imgCover, "field 'imgCover' and method 'OnClick'");
    target.imgCover = (ImageView) finder.castView(view, R.id.imgCover, "field 'imgCover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // All five share buttons forward to the same OnShareItemClick, which tells them apart by view
    // id.
    view = (View) finder.findRequiredView(source, R.id.btnWeibo, "field 'btnWeibo' and method 'OnShareItemClick'");
    target.btnWeibo = (ImageView) finder.castView(view, R.id.btnWeibo, "field 'btnWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnShareItemClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btnWeiXin, "field 'btnWeiXin' and method 'OnShareItemClick'");
    target.btnWeiXin = (ImageView) finder.castView(view, R.id.btnWeiXin, "field 'btnWeiXin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnShareItemClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btnWeiXinMement, "field 'btnWeiXinMement' and method 'OnShareItemClick'");
    target.btnWeiXinMement = (ImageView) finder.castView(view, R.id.btnWeiXinMement, "field 'btnWeiXinMement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnShareItemClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btnQQ, "field 'btnQQ' and method 'OnShareItemClick'");
    target.btnQQ = (ImageView) finder.castView(view, R.id.btnQQ, "field 'btnQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnShareItemClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btnQQZone, "field 'btnQQZone' and method 'OnShareItemClick'");
    target.btnQQZone = (ImageView) finder.castView(view, R.id.btnQQZone, "field 'btnQQZone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnShareItemClick(p0);
      }
    });
    // The create button shares OnClick with back and the cover image; OnClick switches on the view
    // id.
    view = (View) finder.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'OnClick'");
    target.btnCreate = (Button) finder.castView(view, R.id.btnCreate, "field 'btnCreate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The title field gets no listener; the activity only reads its text when creating the live.
    view = (View) finder.findRequiredView(source, R.id.edtTitle, "field 'edtTitle'");
    target.edtTitle = (EditText) finder.castView(view, R.id.edtTitle, "field 'edtTitle'");
  }

  /**
   * Clears all ten bound fields so the activity stops referencing its views; listeners already set
   * on the views are not removed.
   */
  @Override public void reset(T target) {
    target.txtCity = null;
    target.btnBack = null;
    target.imgCover = null;
    target.btnWeibo = null;
    target.btnWeiXin = null;
    target.btnWeiXinMement = null;
    target.btnQQ = null;
    target.btnQQZone = null;
    target.btnCreate = null;
    target.edtTitle = null;
  }
}
