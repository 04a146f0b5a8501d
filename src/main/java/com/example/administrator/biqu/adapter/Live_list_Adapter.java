/*
 * Fills ListView rows for LiveListData live rooms, using the same live_list_item layout and fields
 * as the RecyclerView list adapter. Each row shows the city or a fallback, the title, the
 * audience, the host's identity and level images, a circular avatar and a cover. Views are reused
 * through a ViewHolder kept in the tag. The list is fixed at construction, and a divider is hidden
 * on the first and last rows.
 */
package com.example.administrator.biqu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.LiveListData;
import com.example.administrator.biqu.model.UserData;
import com.example.administrator.biqu.utils.DensityUtil;
import com.example.administrator.biqu.utils.glide.GlideUtil;

import java.util.List;

/**
 * live列表的适配器
 */
public class Live_list_Adapter extends BaseAdapter {
    /**
     * Kept by reference, so a caller that changes it must call notifyDataSetChanged for the rows
     * to follow.
     */
    private List<LiveListData> listData;
    private Context context;
    private LayoutInflater inflater;

    public Live_list_Adapter(Context context, List<LiveListData> listData) {
        this.context = context;
        this.listData = listData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the root view's layout parameters are not applied.
            convertView = inflater.inflate(R.layout.live_list_item, null);
            viewHolder.city = (TextView) convertView.findViewById(R.id.city);
            viewHolder.head_icon = (ImageView) convertView.findViewById(R.id.head_icon);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.member = (TextView) convertView.findViewById(R.id.member);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.dengji = (ImageView) convertView.findViewById(R.id.dengji);
            viewHolder.zhiye = (TextView) convertView.findViewById(R.id.zhiye);
            viewHolder.level = (ImageView) convertView.findViewById(R.id.level);
            viewHolder.layDivider = convertView.findViewById(R.id.layDivider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /**
         * 直播间的网路加载
         */
        UserData userData = listData.get(position).user;


        // Null and empty cities both show the fixed fallback text.
        if (TextUtils.isEmpty(listData.get(position).city)) {

            viewHolder.city.setText("来自火星");
        } else {
            viewHolder.city.setText("" + listData.get(position).city);
        }
        viewHolder.title.setText(listData.get(position).title);
        viewHolder.nickname.setText(userData.nickname);
        viewHolder.member.setText(listData.get(position).audience);
        // With no identity, the job label shows "未知" and the level image comes from
        // LEVEL_USER_TOP. Otherwise both images get the V mark. The dengji image is then loaded
        // again from LEVEL_USER in both cases.
        if (TextUtils.isEmpty(userData.identity)) {
            viewHolder.zhiye.setText("未知");
            GlideUtil.build(context).load(viewHolder.level, NetConfig.URL.LEVEL_USER_TOP + userData.fv);
        } else {
            viewHolder.level.setImageResource(R.drawable.pic_grade_mark_v);
            viewHolder.zhiye.setText(userData.identity);
            viewHolder.dengji.setImageResource(R.drawable.pic_grade_mark_v);
        }
        GlideUtil.build(context).loadCircle(viewHolder.head_icon,
                userData.img
                , R.drawable.shape_drawable_default_circle
        );
        GlideUtil.build(context).load(viewHolder.imageView, listData.get(position).avatar, R.drawable.shape_drawable_default_circle,
                DensityUtil.getSize(context)[0]);
        GlideUtil.build(context).load(viewHolder.dengji, NetConfig.URL.LEVEL_USER + userData.fv);

        // The divider is set on every bind, because a reused view may still carry the state of
        // another row. With 5 rows, only positions 1 to 3 show it. A single row hides it.
        viewHolder.layDivider.setVisibility(position == 0 || position == listData.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }


    /**
     * Adds layDivider to the fields of the RecyclerView holder, so that the divider's visibility
     * can be switched per row.
     */
    class ViewHolder {
        TextView city;
        ImageView head_icon;
        ImageView imageView;
        TextView member;
        TextView nickname;
        TextView title;
        TextView zhiye;
        ImageView level;
        ImageView dengji;
        View layDivider;
    }
}
