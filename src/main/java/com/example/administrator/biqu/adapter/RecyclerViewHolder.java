package com.example.administrator.biqu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for RecyclerViewAdapter. Subclasses fill their views in onBind and call super first.
 */
public class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void onBind(int position, T data) {
    }
}
