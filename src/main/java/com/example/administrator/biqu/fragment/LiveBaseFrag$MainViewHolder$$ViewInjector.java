/*
 * Connects the main live page holder to its inflated layout. inject finds each required id in
 * source, casts it to the holder's field type and stores it there. It then makes both the layChart
 * and layHeartClick views call the same OnClickMain method. reset clears the stored field
 * references.
 */
package com.example.administrator.biqu.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.views.HeartLayout;

// Generated code from Butter Knife. Do not modify!
public class LiveBaseFrag$MainViewHolder$$ViewInjector<T extends LiveBaseFrag.MainViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted description if source lacks the id, so
   * activity_live_main must hold all eight field ids and both click ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_msg_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.im_msg_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.txtCharmCount, "field 'txtCharmCount'");
    target.txtCharmCount = finder.castView(view, R.id.txtCharmCount, "field 'txtCharmCount'");
    view = finder.findRequiredView(source, R.id.txtBcode, "field 'txtBcode'");
    target.txtBcode = finder.castView(view, R.id.txtBcode, "field 'txtBcode'");
    view = finder.findRequiredView(source, R.id.imgActivity, "field 'imgActivity'");
    target.imgActivity = finder.castView(view, R.id.imgActivity, "field 'imgActivity'");
    view = finder.findRequiredView(source, R.id.heart_layout, "field 'mHeartLayout'");
    target.mHeartLayout = finder.castView(view, R.id.heart_layout, "field 'mHeartLayout'");
    view = finder.findRequiredView(source, R.id.layBottom, "field 'layBottom'");
    target.layBottom = finder.castView(view, R.id.layBottom, "field 'layBottom'");
    view = finder.findRequiredView(source, R.id.layLeftTop, "field 'layLeftTop'");
    target.layLeftTop = finder.castView(view, R.id.layLeftTop, "field 'layLeftTop'");
    // Both listeners pass the clicked view p0 along, which lets OnClickMain switch on its id to
    // tell the chart button from the like area.
    view = finder.findRequiredView(source, R.id.layChart, "method 'OnClickMain'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClickMain(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layHeartClick, "method 'OnClickMain'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClickMain(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the two click listeners remain on their views.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mRecyclerView = null;
    target.txtCharmCount = null;
    target.txtBcode = null;
    target.imgActivity = null;
    target.mHeartLayout = null;
    target.layBottom = null;
    target.layLeftTop = null;
  }
}
