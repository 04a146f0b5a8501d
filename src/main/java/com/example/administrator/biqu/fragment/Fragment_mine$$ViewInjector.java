/*
 * Looks up the views of a Fragment_mine layout and wires its clicks. inject finds each required
 * view by id in source through the finder, casts it into the matching field of target, and then
 * hangs a debouncing click listener on twelve ids that all forward to the one target.OnClick
 * method. reset nulls the fifteen view fields again but leaves the listeners on the views. inject
 * has to run before the fragment reads any of these fields, because until then they are null.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.biqu.R;

public class Fragment_mine$$ViewInjector<T extends Fragment_mine> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes a description such as "field 'head_icon'" that findRequiredView puts in the
   * exception it throws when the id is absent from source. A layout missing any of these ids
   * therefore makes inject fail outright rather than leave a null field behind.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each assignment replaces it, so no later step depends
    // on an earlier view.
    View view;
    view = finder.findRequiredView(source, R.id.head_icon, "field 'head_icon'");
    // castView converts the found View to the field's declared type, such as ImageView for
    // head_icon. If the layout gives that id a different widget class, the cast fails here and
    // inject stops.
    target.head_icon = finder.castView(view, R.id.head_icon, "field 'head_icon'");
    view = finder.findRequiredView(source, R.id.txtFansCount, "field 'txtFansCount'");
    target.txtFansCount = finder.castView(view, R.id.txtFansCount, "field 'txtFansCount'");
    view = finder.findRequiredView(source, R.id.txtFollowCount, "field 'txtFollowCount'");
    target.txtFollowCount = finder.castView(view, R.id.txtFollowCount, "field 'txtFollowCount'");
    view = finder.findRequiredView(source, R.id.txtReceiveCount, "field 'txtReceiveCount'");
    target.txtReceiveCount = finder.castView(view, R.id.txtReceiveCount, "field 'txtReceiveCount'");
    view = finder.findRequiredView(source, R.id.txtsendCount, "field 'txtsendCount'");
    target.txtsendCount = finder.castView(view, R.id.txtsendCount, "field 'txtsendCount'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tv_id'");
    target.tv_id = finder.castView(view, R.id.tv_id, "field 'tv_id'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.male, "field 'male'");
    target.male = finder.castView(view, R.id.male, "field 'male'");
    view = finder.findRequiredView(source, R.id.level1, "field 'level1'");
    target.level1 = finder.castView(view, R.id.level1, "field 'level1'");
    view = finder.findRequiredView(source, R.id.fragment_level, "field 'fragment_level'");
    target.fragment_level = finder.castView(view, R.id.fragment_level, "field 'fragment_level'");
    view = finder.findRequiredView(source, R.id.icon_level, "field 'icon_level'");
    target.icon_level = finder.castView(view, R.id.icon_level, "field 'icon_level'");
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
    target.image3 = finder.castView(view, R.id.image3, "field 'image3'");
    view = finder.findRequiredView(source, R.id.number_one, "field 'number_one'");
    target.number_one = finder.castView(view, R.id.number_one, "field 'number_one'");
    // The twelve click ids bound from here on share the single OnClick method on target. Nothing
    // here tells them apart; OnClick does that by switching on the clicked view's id.
    view = finder.findRequiredView(source, R.id.account, "method 'OnClick'");
    // DebouncingOnClickListener ignores further clicks until a posted reset runs. A fast double
    // tap on one of these views therefore reaches OnClick only once and opens the screen a single
    // time.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed through unchanged, so OnClick can read its id and pick the
          // screen to open.
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shouyi, "method 'OnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_bianji, "method 'OnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.level, "method 'OnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layFans, "method 'OnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layFollow, "method 'OnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layReceive, "method 'OnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.laySend, "method 'OnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layContri, "method 'OnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.relative_reset, "method 'OnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.xiaoxi, "method 'OnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mine_zhibo, "method 'OnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
  }

  /**
   * Drops the references to the fifteen views that inject stored, so target no longer holds them
   * once the views are released. Any field read after this returns null until inject runs again.
   */
  @Override public void reset(T target) {
    target.head_icon = null;
    target.txtFansCount = null;
    target.txtFollowCount = null;
    target.txtReceiveCount = null;
    target.txtsendCount = null;
    target.tv_id = null;
    target.nickname = null;
    target.male = null;
    target.level1 = null;
    target.fragment_level = null;
    target.icon_level = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.number_one = null;
  }
}
