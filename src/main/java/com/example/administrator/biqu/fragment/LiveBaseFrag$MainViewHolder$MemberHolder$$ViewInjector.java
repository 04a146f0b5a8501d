/*
 * Finds a MemberHolder's imgAvatar and imgLevel in its row view through ButterKnife's Finder and
 * clears both in reset.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.example.administrator.biqu.R;

/**
 * Binds a member of the live member strip from activity_live_member_item.
 */
public class LiveBaseFrag$MainViewHolder$MemberHolder$$ViewInjector<T extends LiveBaseFrag.MainViewHolder.MemberHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, naming the field in the message; castView
    // casts to the field's type.
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.imgLevel, "field 'imgLevel'");
    target.imgLevel = finder.castView(view, R.id.imgLevel, "field 'imgLevel'");
  }

  @Override public void reset(T target) {
    // Cleared so the holder no longer holds the row's views.
    target.imgAvatar = null;
    target.imgLevel = null;
  }
}
