/*
 * Fills ListView rows for Mine_fensi users, each with an avatar, a nickname, a gender icon, two
 * level images and a follow toggle. The toggle's starting state comes from a shared-preference
 * flag together with each row's type. Tapping the toggle sends a follow or unfollow request
 * through IndexAPI.news_adapter, using "1" or "2" and the row's member_id.
 */
package com.example.administrator.biqu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.Mine_fensi;
import com.example.administrator.biqu.utils.glide.GlideUtil;

import java.util.List;

public class InforAadapter extends BaseAdapter {
    private List<Mine_fensi> list;
    private Context context;
    private LayoutInflater inflater;
    private int modifyPosition;

    public InforAadapter(List<Mine_fensi> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InfoHolder holder;
        if (convertView == null) {
            holder = new InfoHolder();
            convertView = inflater.inflate(R.layout.news_info, null);
            holder.nick_name = (TextView) convertView.findViewById(R.id.nickname);
            holder.head_Icon = (ImageView) convertView.findViewById(R.id.head_icon);
            holder.dengji = (ImageView) convertView.findViewById(R.id.dengji);
            holder.imgLevel = (ImageView) convertView.findViewById(R.id.imgLevel);

            holder.click_off=(ToggleButton)convertView.findViewById(R.id.click_off);
            holder.xingbie = (ImageView) convertView.findViewById(R.id.sex);
            convertView.setTag(holder);
        } else {
            holder = (InfoHolder) convertView.getTag();
        }
        Glide.with(context).load(list.get(position).img).into(holder.head_Icon);
        holder.nick_name.setText(list.get(position).nickname);
        // A sex value of 0 shows the female icon. Any other value shows the male icon.
        if (list.get(position).sex == 0) {
            holder.xingbie.setImageResource(R.drawable.pic_gender_female);
        } else {
            holder.xingbie.setImageResource(R.drawable.pic_gender_male);
        }

        Glide.with(context).load(NetConfig.URL.LEVEL_USER + list.get(position).fv).into(holder.dengji);
        // When identity is empty, the circular LEVEL_USER_TOP image for fv is loaded, with a
        // default circle shape. Otherwise the fixed V mark is shown.
        if (TextUtils.isEmpty(list.get(position).identity)) { //头衔
            GlideUtil.build(context).loadCircle(holder.imgLevel,NetConfig.URL.LEVEL_USER_TOP + list.get(position).fv,
                    R.drawable.shape_drawable_default_circle
            );
        } else {
            holder.imgLevel.setImageResource(R.drawable.pic_grade_mark_v);
        }

        // Reads the "click" key from the "click" preferences file in mode 0, with an empty string
        // as the default. When the value is "2", every toggle starts unchecked. Otherwise a toggle
        // starts checked only when the row's type equals "1", and type must be non-null for that
        // check.
        if (context.getSharedPreferences("click", 0).getString("click", "").equals("2")) {

            holder.click_off.setChecked(false);

        } else {

            if (list.get(position).type.equals("1")) {
                holder.click_off.setChecked(true);

            } else {
                holder.click_off.setChecked(false);

            }
            Log.e("eeeee", "123123123");
        }
        // The listener is set again on every getView call, so a reused view always captures the
        // position it is currently showing.
        holder.click_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle has already flipped when this runs. Checked sends "1" and unchecked
                // sends "2".
                if (holder.click_off.isChecked() == true) {
                    follow("1", list.get(position).member_id);
                } else {
                    follow("2", list.get(position).member_id);
                }
            }
        });
        return convertView;
    }
    class InfoHolder {
        ImageView head_Icon;
        TextView nick_name;
        ImageView xingbie;
        ImageView dengji;
        ToggleButton click_off;
        ImageView imgLevel; //头衔
    }

    /**
     * 关注接口
     */
    public void follow(String type, String member_id) {

        // Both values are concatenated with an empty string, so a null becomes the text "null".
        // The callback argument is null, so the response is not handled here.
        IndexAPI.news_adapter("" + type, "" + member_id, null);
    }
}
