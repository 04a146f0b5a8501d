/*
 * Binds the six views of one search result row into the holder and makes taps on the follow image
 * call the holder's onFollow. reset nulls the six fields. The listener passes no row data, so
 * onFollow must find its item from the holder's own state.
 */
package com.example.administrator.biqu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

/**
 * Binds one search result row and its follow button's click.
 */
public class Search$SearchHolder$$ViewInjector<T extends Search.SearchHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.head_icon, "field 'head_icon'");
        target.head_icon = (ImageView) finder.castView(view, R.id.head_icon, "field 'head_icon'");
        // guanzhu is both a field and a click target, so one lookup serves both. The message names
        // both uses for the error raised if the id is missing.
        view = finder.findRequiredView(source, R.id.guanzhu, "field 'guanzhu' and method 'onFollow'");
        target.guanzhu = (ImageView) finder.castView(view, R.id.guanzhu, "field 'guanzhu'");
        // Debounced: taps in quick succession run onFollow once, so one burst of taps cannot
        // trigger it twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onFollow();
            }
        });
        view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
        target.nickname = (TextView) finder.castView(view, R.id.nickname, "field 'nickname'");
        view = finder.findRequiredView(source, R.id.dengji, "field 'dengji'");
        target.dengji = (ImageView) finder.castView(view, R.id.dengji, "field 'dengji'");
        view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
        target.sex = (ImageView) finder.castView(view, R.id.sex, "field 'sex'");
        // The layout id image_level maps to the field imgLevel; dengji is a separate image bound
        // from its own id.
        view = finder.findRequiredView(source, R.id.image_level, "field 'imgLevel'");
        target.imgLevel = (ImageView) finder.castView(view, R.id.image_level, "field 'imgLevel'");
    }

    /**
     * Only the holder's references are cleared; the click listener on the guanzhu view stays in
     * place.
     */
    @Override public void reset(T target) {
        target.head_icon = null;
        target.guanzhu = null;
        target.nickname = null;
        target.dengji = null;
        target.sex = null;
        target.imgLevel = null;
    }
}
