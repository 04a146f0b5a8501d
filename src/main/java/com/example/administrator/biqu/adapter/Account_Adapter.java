/*
 * Grid adapter over the top-up packages. Each cell shows the package's bean count and price and is
 * tinted when its position equals the selected index. A tap records that position and redraws the
 * whole grid, so only that cell stays tinted. It then passes the package's id and price to the
 * callback set by setcallback.
 */
package com.example.administrator.biqu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.model.Model_account;

import java.util.List;

/**
 * Top-up packages (趣豆 and price). A tap marks the cell and reports its shop id and price.
 */
public class Account_Adapter extends BaseAdapter {

    /**
     * hui receives the tapped package's id and price as the strings held in the model.
     */
    public interface callbackListener {
        void hui(String shopId, String price);
    }

    private Context context;
    private List<Model_account> list;
    private callbackListener callback;
    /**
     * -1 means no cell is chosen, so every cell starts white.
     */
    private int selected = -1;

    public Account_Adapter(Context context, List<Model_account> list) {
        this.context = context;
        this.list = list;
    }

    public void setcallback(callbackListener callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero, so the grid is empty and getView is not reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public Model_account getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.account_adapter, parent, false);
        }
        final Model_account item = list.get(position);
        ((TextView) convertView.findViewById(R.id.txtDou)).setText(item.dou + "趣豆");
        ((TextView) convertView.findViewById(R.id.txtPrice)).setText(item.price + "元");
        // Set on every bind, since a recycled cell would otherwise keep the tint of the cell it
        // last showed. Example: choosing position 2 and then 4 repaints 2 white and 4 pink.
        convertView.setBackgroundColor(position == selected ? Color.parseColor("#FFE3E1") : Color.WHITE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the cell's index when it was bound. notifyDataSetChanged rebinds
                // every cell, which clears the old highlight.
                selected = position;
                notifyDataSetChanged();
                if (callback != null) callback.hui(item.id, item.price);
            }
        });
        return convertView;
    }
}
