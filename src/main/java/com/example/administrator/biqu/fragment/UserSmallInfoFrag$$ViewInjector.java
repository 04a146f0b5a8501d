/*
 * Fills a UserSmallInfoFrag's view fields from an inflated layout, wires its click handlers, and
 * later clears those fields again. inject looks up each id in source through the finder, casts the
 * view to the field's type and assigns it. Five of the views also get a debouncing click listener
 * that forwards to a method on the target. reset is the counterpart: it nulls every field inject
 * set, so a target can drop its views when its layout goes away and be injected again later.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class UserSmallInfoFrag$$ViewInjector<T extends UserSmallInfoFrag> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws, with the field or method named in its message, when an id is absent
   * from source. castView fails the same way when the view is not of the field's type, so a layout
   * missing any of these ids cannot be injected at all.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'detailInfo'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    // The listener is attached right after the lookup, before view is reused for the next id, so
    // each handler lands on its own view; the anonymous listener captures target, which is why
    // that parameter is final.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.detailInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.imgSex, "field 'imgSex'");
    target.imgSex = finder.castView(view, R.id.imgSex, "field 'imgSex'");
    view = finder.findRequiredView(source, R.id.imgLevel, "field 'imgLevel'");
    target.imgLevel = finder.castView(view, R.id.imgLevel, "field 'imgLevel'");
    view = finder.findRequiredView(source, R.id.txtId, "field 'txtId' and method 'copy'");
    target.txtId = finder.castView(view, R.id.txtId, "field 'txtId'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.copy();
        }
      });
    view = finder.findRequiredView(source, R.id.txtCity, "field 'txtCity'");
    target.txtCity = finder.castView(view, R.id.txtCity, "field 'txtCity'");
    view = finder.findRequiredView(source, R.id.txtFansCount, "field 'txtFansCount'");
    target.txtFansCount = finder.castView(view, R.id.txtFansCount, "field 'txtFansCount'");
    view = finder.findRequiredView(source, R.id.txtFollowCount, "field 'txtFollowCount'");
    target.txtFollowCount = finder.castView(view, R.id.txtFollowCount, "field 'txtFollowCount'");
    view = finder.findRequiredView(source, R.id.txtCharmCount, "field 'txtCharmCount'");
    target.txtCharmCount = finder.castView(view, R.id.txtCharmCount, "field 'txtCharmCount'");
    view = finder.findRequiredView(source, R.id.txtGiveGift, "field 'txtGiveGift'");
    target.txtGiveGift = finder.castView(view, R.id.txtGiveGift, "field 'txtGiveGift'");
    view = finder.findRequiredView(source, R.id.btnFollow, "field 'btnFollow' and method 'follow'");
    target.btnFollow = finder.castView(view, R.id.btnFollow, "field 'btnFollow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.follow();
        }
      });
    view = finder.findRequiredView(source, R.id.txtSign, "field 'txtSign'");
    target.txtSign = finder.castView(view, R.id.txtSign, "field 'txtSign'");
    view = finder.findRequiredView(source, R.id.txtIden, "field 'txtIden'");
    target.txtIden = finder.castView(view, R.id.txtIden, "field 'txtIden'");
    view = finder.findRequiredView(source, R.id.imgLevelTop, "field 'imgLevelTop'");
    target.imgLevelTop = finder.castView(view, R.id.imgLevelTop, "field 'imgLevelTop'");
    view = finder.findRequiredView(source, R.id.layIden, "field 'layIden'");
    // layIden is declared as a plain View, so it is assigned without a cast.
    target.layIden = view;
    view = finder.findRequiredView(source, R.id.btnForbidden, "field 'btnForbidden' and method 'forbidden'");
    target.btnForbidden = finder.castView(view, R.id.btnForbidden, "field 'btnForbidden'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.forbidden();
        }
      });
    // The close button is looked up only to attach Close; the target keeps no field for it, so
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnClose, "method 'Close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Close();
        }
      });
  }

  /**
   * Nulls every field inject assigned; the click listeners are left on the views themselves.
   */
  @Override public void reset(T target) {
    target.imgAvatar = null;
    target.txtName = null;
    target.imgSex = null;
    target.imgLevel = null;
    target.txtId = null;
    target.txtCity = null;
    target.txtFansCount = null;
    target.txtFollowCount = null;
    target.txtCharmCount = null;
    target.txtGiveGift = null;
    target.btnFollow = null;
    target.txtSign = null;
    target.txtIden = null;
    target.imgLevelTop = null;
    target.layIden = null;
    target.btnForbidden = null;
  }
}
