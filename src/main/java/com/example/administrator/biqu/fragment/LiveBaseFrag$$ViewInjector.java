/*
 * Connects the live fragment's fields and click handlers to the views of an inflated layout.
 * inject looks up each required id in source, casts the view to the field's type and stores it on
 * target. It then attaches debounced click listeners that call target's onSend and close. reset
 * later drops the stored view references.
 */
package com.example.administrator.biqu.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.views.SoftInputFrameLayout;
import com.example.administrator.biqu.views.VerticalViewPager;

// Generated code from Butter Knife. Do not modify!
public class LiveBaseFrag$$ViewInjector<T extends com.example.administrator.biqu.fragment.LiveBaseFrag> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with its quoted description when source has no view with that
   * id, so the layout must contain every field id plus confrim_btn and btn_back.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // layLoading and layBack are declared as plain View, so they are stored as found; every other
    // view goes through castView, which reports the named field when the view has a different
    // type.
    view = finder.findRequiredView(source, R.id.layLoading, "field 'layLoading'");
    target.layLoading = view;
    view = finder.findRequiredView(source, R.id.imgBg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.imgBg, "field 'imgBg'");
    // The layout id is mViwePager and the field is mViewPager; the description names the field so
    // a failure points at it.
    view = finder.findRequiredView(source, R.id.mViwePager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViwePager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.verticalViewPager, "field 'verticalViewPager'");
    target.verticalViewPager = finder.castView(view, R.id.verticalViewPager, "field 'verticalViewPager'");
    view = finder.findRequiredView(source, R.id.layGift, "field 'mLayGift'");
    target.mLayGift = finder.castView(view, R.id.layGift, "field 'mLayGift'");
    view = finder.findRequiredView(source, R.id.layBigGift, "field 'layBigGift'");
    target.layBigGift = finder.castView(view, R.id.layBigGift, "field 'layBigGift'");
    view = finder.findRequiredView(source, R.id.layBarrage, "field 'layBarrage'");
    target.layBarrage = finder.castView(view, R.id.layBarrage, "field 'layBarrage'");
    view = finder.findRequiredView(source, R.id.layRedPacket, "field 'mLayRedPacket'");
    target.mLayRedPacket = finder.castView(view, R.id.layRedPacket, "field 'mLayRedPacket'");
    view = finder.findRequiredView(source, R.id.layAll, "field 'layAll'");
    target.layAll = finder.castView(view, R.id.layAll, "field 'layAll'");
    view = finder.findRequiredView(source, R.id.layBack, "field 'layBack'");
    target.layBack = view;
    view = finder.findRequiredView(source, R.id.input_message, "field 'input_message'");
    target.input_message = finder.castView(view, R.id.input_message, "field 'input_message'");
    // DebouncingOnClickListener drops a click that arrives right after one it has just handled, so
    // a double tap sends one message, not two.
    view = finder.findRequiredView(source, R.id.confrim_btn, "method 'onSend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSend();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.close();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to
   * their views.
   */
  @Override public void reset(T target) {
    target.layLoading = null;
    target.imgBg = null;
    target.mViewPager = null;
    target.verticalViewPager = null;
    target.mLayGift = null;
    target.layBigGift = null;
    target.layBarrage = null;
    target.mLayRedPacket = null;
    target.layAll = null;
    target.layBack = null;
    target.input_message = null;
  }
}
