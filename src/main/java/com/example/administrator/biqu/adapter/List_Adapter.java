/*
 * Binds LiveListData live rooms to RecyclerView rows. Each row shows the room's title, city,
 * audience and cover, plus the host's avatar, nickname, identity and level images. setList
 * replaces the backing list, addList appends to it, and both refresh all rows. A tap on the row
 * goes to the OnItemClickListener. A tap on the avatar opens Share_item_Activity for that host and
 * records a statistics event.
 */
package com.example.administrator.biqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.Share_item_Activity;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.LiveListData;
import com.example.administrator.biqu.model.UserData;
import com.example.administrator.biqu.statistics.Live_satistic_Api;
import com.example.administrator.biqu.utils.DensityUtil;
import com.example.administrator.biqu.utils.glide.GlideUtil;

import java.util.List;

public class List_Adapter extends RecyclerView.Adapter<List_Adapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Stored by reference, with no copy, so addList also changes the list the caller passed to
     * setList.
     */
    private List<LiveListData> list;

    public List_Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<LiveListData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<LiveListData> getList() {
        return list;
    }

    /**
     * Ignored until setList has supplied a list. A null or empty batch only triggers a refresh.
     * For example, 20 rows plus a batch of 10 gives 30.
     */
    public void addList(List<LiveListData> list) {
        if (this.list != null) {
            if (list != null && list.size() != 0) {
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.live_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each item's user must be non-null, because the host fields below are read from it with
        // no check.
        final UserData userData = list.get(position).user;


        // TextUtils.isEmpty covers both null and "", and in either case the fixed fallback place
        // text is shown.
        if (TextUtils.isEmpty(list.get(position).city)) {

            holder.city.setText("来自火星");
        } else {
            holder.city.setText("" + list.get(position).city);
        }
        holder.title.setText(list.get(position).title);
        holder.nickname.setText(userData.nickname);
        holder.member.setText(list.get(position).audience);
        // With no identity, the job label shows "未知" and the level image comes from LEVEL_USER_TOP
        // for fv. Otherwise the identity text and the fixed V mark are shown.
        if (TextUtils.isEmpty(userData.identity)) {
            holder.zhiye.setText("未知");
            GlideUtil.build(context).load(holder.level, NetConfig.URL.LEVEL_USER_TOP + userData.fv);
        }else {
            holder.zhiye.setText(userData.identity);
            holder.level.setImageResource(R.drawable.pic_grade_mark_v);
        }
        GlideUtil.build(context).loadCircle(holder.head_icon,
                userData.img
                ,R.drawable.shape_drawable_default_circle
        );
        // The cover uses a default circle shape as its placeholder, and the first value of
        // DensityUtil.getSize is passed as its size.
        GlideUtil.build(context).load(holder.imageView, list.get(position).avatar, R.drawable.shape_drawable_default_circle,
                DensityUtil.getSize(context)[0]);
        GlideUtil.build(context).load(holder.dengji,NetConfig.URL.LEVEL_USER + userData.fv);

        // Attached only if a listener exists at bind time. The listener field is read again when
        // the row is clicked.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the item by the position captured when the row was bound.
                    mOnItemClickListener.onClick(list.get(position));
                }
            });
        }
        holder.head_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No new-task flag is added, so the adapter's context should be an Activity. The
                // extra "id" carries the host's user id.
                context.startActivity(new Intent(context,Share_item_Activity.class)
                        .putExtra("id",userData.id));
                Live_satistic_Api.focus_headIcon(context);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView city;
        ImageView head_icon;
        ImageView imageView;
        TextView member;
        TextView nickname;
        TextView title;
        TextView zhiye;
        ImageView level;
        ImageView dengji;


        public MyViewHolder(View view) {
            super(view);
            city = (TextView) view.findViewById(R.id.city);
            head_icon = (ImageView) view.findViewById(R.id.head_icon);
            imageView = (ImageView) view.findViewById(R.id.img);
            member = (TextView) view.findViewById(R.id.member);
            nickname = (TextView) view.findViewById(R.id.nickname);
            title = (TextView) view.findViewById(R.id.title);
            dengji = (ImageView) view.findViewById(R.id.dengji);
            zhiye = (TextView) view.findViewById(R.id.zhiye);
            level = (ImageView) view.findViewById(R.id.level);
        }
    }

    public interface OnItemClickListener {
        void onClick(LiveListData item);

        void onLongClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Rows bound before this call get no click handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
