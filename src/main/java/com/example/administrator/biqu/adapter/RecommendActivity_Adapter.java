/*
 * Grid adapter for choosing members. Selection is kept as a set of unchecked ids rather than
 * checked ones, so every new list from setList starts fully checked. A cell tap toggles its id in
 * the set and updates that cell's box directly. getID walks the current list and returns, in list
 * order, the ids not in the set.
 */
package com.example.administrator.biqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.model.Model_search;
import com.example.administrator.biqu.utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Recommended members on first login. Every cell starts checked; a tap unchecks or checks it, and
 * getID gives the ids still checked.
 */
public class RecommendActivity_Adapter extends BaseAdapter {
    private Context context;
    private List<Model_search> list = new ArrayList<>();
    /**
     * Holds the ids the user turned off; any id absent here counts as checked. It is keyed by id,
     * so entries that share an id toggle together.
     */
    private Set<String> unchecked = new HashSet<>();

    public RecommendActivity_Adapter(Context context) {
        this.context = context;
    }

    public void setList(List<Model_search> list) {
        // The list must be non-null, since getCount and getID read it directly.
        this.list = list;
        // Cleared so that ids unchecked in an earlier list do not carry over.
        unchecked.clear();
        notifyDataSetChanged();
    }

    public List<String> getID() {
        List<String> ids = new ArrayList<>();
        for (Model_search item : list) {
            // Example: ids a, b and c with b unchecked give [a, c]. A duplicated id appears once
            // for each entry that holds it.
            if (!unchecked.contains(item.id)) ids.add(item.id);
        }
        return ids;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_activity_adapter, parent, false);
        }
        final Model_search item = list.get(position);
        GlideUtil.build(context).loadCircle((ImageView) convertView.findViewById(R.id.head_icon), item.img,
                R.drawable.shape_drawable_default_circle);
        ((TextView) convertView.findViewById(R.id.nickname)).setText(item.nickname);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
        // Set on every bind, so a recycled cell shows its own item's state and not the previous
        // one's.
        check.setChecked(!unchecked.contains(item.id));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the id was checked, so the id is added. It returns
                // true when the id was unchecked, and the id is now checked again.
                if (!unchecked.remove(item.id)) unchecked.add(item.id);
                // Updates only this cell's box, so no full redraw is needed.
                check.setChecked(!unchecked.contains(item.id));
            }
        });
        return convertView;
    }
}
