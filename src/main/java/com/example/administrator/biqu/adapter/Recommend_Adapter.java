/*
 * Grid adapter over suggested members. setDatas swaps in the caller's list and redraws, and each
 * cell shows the member's round avatar, nickname and a follow label. The label only reflects
 * isFollow; taps are not handled by this adapter.
 */
package com.example.administrator.biqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.model.Model_search;
import com.example.administrator.biqu.utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's "你可能会喜欢" grid: avatar, nickname, and whether the member is followed.
 */
public class Recommend_Adapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so the grid draws nothing before setDatas. setDatas must be given a non-null
     * list, since getCount reads its size.
     */
    private List<Model_search> list = new ArrayList<>();

    public Recommend_Adapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<Model_search> list) {
        // The caller's list is used directly, so later changes to it appear after the next
        // notifyDataSetChanged.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Model_search getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_adapter, parent, false);
        }
        Model_search item = list.get(position);
        GlideUtil.build(context).loadCircle((ImageView) convertView.findViewById(R.id.head_icon), item.img,
                R.drawable.shape_drawable_default_circle);
        ((TextView) convertView.findViewById(R.id.nickname)).setText(item.nickname);
        ((TextView) convertView.findViewById(R.id.txtFollow)).setText(item.isFollow ? "已关注" : "+关注");
        return convertView;
    }
}
