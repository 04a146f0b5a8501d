/*
 * Binds a list of Mine_fensi fan records to RecyclerView rows, each showing a nickname, a gender
 * icon, a level image, an avatar and a follow toggle. setList replaces the backing list and
 * addList appends to it, and both refresh every row. A tap on the toggle either follows at once
 * or, when unfollowing, asks for confirmation first. The follow or unfollow request goes out
 * through the OnFollowClickListener, and a tap on the row goes to the OnItemClickListener. Both
 * listeners are read from fields, so they should be set before rows are bound.
 */
package com.example.administrator.biqu.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.Mine_fensi;
import com.example.administrator.biqu.statistics.Mine_statistic_Api;
import com.example.administrator.biqu.utils.CyAlertDialog;

import java.util.List;

public class Fcouss_Adapter extends RecyclerView.Adapter<Fcouss_Adapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Stored by reference, with no copy, so addList changes the caller's list as well.
     */
    private List<Mine_fensi> list;

    public Fcouss_Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<Mine_fensi> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<Mine_fensi> getList() {
        return list;
    }

    /**
     * Does nothing until setList has supplied a list. A null or empty batch still refreshes the
     * rows. For example, 10 rows plus a batch of 5 gives 15 rows.
     */
    public void addList(List<Mine_fensi> list) {
        if (this.list != null) {
            if (list != null && list.size() != 0) {
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.share_fensi, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // A non-null list is assumed here, because getItemCount reports 0 rows while the list is
        // null, so no binding happens before setList.
        final Mine_fensi mine_fensi = list.get(position);
        holder.nickname.setText(mine_fensi.nickname);
        holder.sex.setImageResource(mine_fensi.sex == 1 ? R.drawable.pic_gender_male : R.drawable.pic_gender_female);

        holder.click_off.setButtonDrawable(R.drawable.click_follow);
        // The toggle is checked only when ftype is 1. Any other value shows it unchecked.
        holder.click_off.setChecked(mine_fensi.ftype == 1 ? true : false);
        holder.click_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton flips its checked state before its click listener runs. A checked
                // state here therefore means the row has just gone from not followed to followed.
                if (holder.click_off.isChecked()) {
                    follow(mine_fensi);
                    Mine_statistic_Api.fans_focus(context);
                } else {
                    Mine_statistic_Api.fans_nofocus(context);
                    // Puts the toggle back to checked, so the row still shows as followed while
                    // the dialog is open. unfollow runs only through the listener passed to the
                    // dialog.
                    holder.click_off.setChecked(true);
                    CyAlertDialog.showChooiceDialg(context, null, "确认取消关注吗？", "确认", "取消", null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unfollow(mine_fensi);
                        }
                    }, null).show();
                }
            }
        });

        //等级
        Glide.with(context).load(NetConfig.URL.LEVEL_USER_TOP + mine_fensi.fv).into(holder.level);
        //头像
        Glide.with(context).load(mine_fensi.img).into(holder.head_icon);

        // The row click handler is attached only if a listener exists at bind time. The handler
        // reads the field again when clicked, so replacing the listener later affects rows that
        // were already bound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(mine_fensi);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView head_icon;
        TextView nickname;
        ImageView sex;
        ImageView level;
        ToggleButton click_off;


        public MyViewHolder(View view) {
            super(view);
            head_icon = (ImageView) view.findViewById(R.id.head_icon);
            nickname = (TextView) view.findViewById(R.id.nickname);
            sex = (ImageView) view.findViewById(R.id.sex);
            level = (ImageView) view.findViewById(R.id.level);
            click_off = (ToggleButton) view.findViewById(R.id.click_off);
        }
    }

    public interface OnItemClickListener {
        void onClick(Mine_fensi item);
        void onLongClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnFollowClickListener listener;

    public void setOnFollowClickListener(OnFollowClickListener listener) {
        this.listener = listener;
    }

    /**
     * follow and unfollow forward the item to the OnFollowClickListener with true or false.
     * Without a listener they do nothing.
     */
    public void follow(Mine_fensi item) {
        if (listener != null) {
            listener.onClick(item, true);
        }
    }

    public void unfollow(Mine_fensi item) {
        if (listener != null) {
            listener.onClick(item, false);
        }
    }

    /**
     * The boolean is true for a follow request and false for an unfollow request.
     */
    public interface OnFollowClickListener {
        void onClick(Mine_fensi item, boolean follow);
    }
}
