/*
 * Fills the search screen's five view fields from its layout and wires the click_search view to
 * setSearch. The back image is only stored here and gets no listener. reset nulls the five fields,
 * but the click_search listener stays on its view.
 */
package com.example.administrator.biqu.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.biqu.R;

/**
 * Binds the search box, the recommend grid, the result list, the tips line, back and the search
 * button's click.
 */
public class Search$$ViewInjector<T extends Search> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.input, "field 'input'");
        target.input = (EditText) finder.castView(view, R.id.input, "field 'input'");
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
        target.gridview = (GridView) finder.castView(view, R.id.gridview, "field 'gridview'");
        // The layout id recyclerview maps to the field mRecyclerView. Renaming either side means
        // changing this line too.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.txtTips, "field 'txtTips'");
        target.txtTips = (TextView) finder.castView(view, R.id.txtTips, "field 'txtTips'");
        // back is bound as a plain field with no method, unlike other screens' back views. Any
        // click behavior it has comes from the Search screen itself, not from this binding.
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.click_search, "method 'setSearch'");
        // Debounced, so a quick double tap on the search button runs setSearch once instead of
        // starting two searches.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.setSearch();
            }
        });
    }

    @Override public void reset(T target) {
        target.input = null;
        target.gridview = null;
        target.mRecyclerView = null;
        target.txtTips = null;
        target.back = null;
    }
}
