/*
 * Binds the views of one live-list row to a Fragment_list.LiveHolder. inject finds each required
 * view by id in source, casts it to the field's type and stores it. It also wires the head icon's
 * clicks to onClickUser. reset clears the same fields again.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

public class Fragment_list$LiveHolder$$ViewInjector<T extends Fragment_list.LiveHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView reports the quoted field name if the row layout has no view with this
        // id, so a renamed id fails here rather than later.
        view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
        target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
        view = finder.findRequiredView(source, R.id.city, "field 'city'");
        target.city = finder.castView(view, R.id.city, "field 'city'");
        view = finder.findRequiredView(source, R.id.member, "field 'member'");
        target.member = finder.castView(view, R.id.member, "field 'member'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.zhiye, "field 'zhiye'");
        target.zhiye = finder.castView(view, R.id.zhiye, "field 'zhiye'");
        view = finder.findRequiredView(source, R.id.head_icon, "field 'head_icon' and method 'onClickUser'");
        target.head_icon = finder.castView(view, R.id.head_icon, "field 'head_icon'");
        // The ButterKnife debouncing listener keeps a burst of rapid taps from each calling
        // onClickUser and starting several screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickUser();
            }
        });
        view = finder.findRequiredView(source, R.id.img, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.img, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.dengji, "field 'dengji'");
        target.dengji = finder.castView(view, R.id.dengji, "field 'dengji'");
        view = finder.findRequiredView(source, R.id.level, "field 'level'");
        target.level = finder.castView(view, R.id.level, "field 'level'");
        view = finder.findRequiredView(source, R.id.layDivider, "field 'layDivider'");
        // layDivider is declared as a plain View, so no cast is needed.
        target.layDivider = view;
    }

    /**
     * Nulls every field that inject set, so the holder keeps no references to the row's views.
     */
    @Override public void reset(T target) {
        target.nickname = null;
        target.city = null;
        target.member = null;
        target.title = null;
        target.zhiye = null;
        target.head_icon = null;
        target.imageView = null;
        target.dengji = null;
        target.level = null;
        target.layDivider = null;
    }
}
