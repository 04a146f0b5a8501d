/*
 * Binds a list of Model_share entries to leaderboard rows built from the share_gift layout. Rows 0
 * to 2 show a medal drawable from getRankResId, and later rows show their 1-based rank as text.
 * The count line is prefixed by getDes for the type given to the constructor. getView hides the
 * follow button on the logged-in member's own row. It forwards follow taps to the listener set
 * through setOnFollowClickListener, which is read only when a tap happens, so it can be set before
 * or after rows are bound.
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
import com.example.administrator.biqu.model.Model_share;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.viewinterface.LoginManager;

import java.util.List;

public class RankAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Model_share> list;
    private Context context;
    private int type;//1：送出趣豆2：收到趣票3:粉丝4:分享次数

    /**
     * The list reference is kept as given rather than copied, and getCount has no null check, so a
     * non-null list is required; later edits to it appear after notifyDataSetChanged.
     */
    public RankAdapter(Context context, List<Model_share> list, int type) {
        this.list = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Model_share getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable if the list is reordered.
        return position;
    }

    /**
     * Maps the type code to a label that getView puts in front of the item's count, e.g. type 2
     * and num 15 give "收到趣票15"; any code other than 1 to 4 yields an empty prefix, so only the
     * number shows.
     */
    public String getDes(int type) {
        String des = "";
        switch (type) {
            case 1:
                des = "送出趣豆";
                break;
            case 2:
                des = "收到趣票";
                break;
            case 3:
                des = "收获粉丝";
                break;
            case 4:
                des = "被分享次数";
                break;
        }
        return des;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.share_gift, null);
            viewHolder.head_icon = (ImageView) convertView
                    .findViewById(R.id.head_icon);
            viewHolder.nickname = (TextView) convertView
                    .findViewById(R.id.nickname);
            viewHolder.share_num = (TextView) convertView
                    .findViewById(R.id.share_num);
            viewHolder.txtRank = (TextView) convertView.findViewById(R.id.txtRank);
            viewHolder.sex = (ImageView) convertView.findViewById(R.id.sex);
            viewHolder.guanzhu = (ImageView) convertView
                    .findViewById(R.id.guanzhu);
            viewHolder.imgRank = (ImageView) convertView.findViewById(R.id.imgRank);
            viewHolder.dengji = (ImageView) convertView.findViewById(R.id.dengji);
            viewHolder.Image_level = (ImageView) convertView.findViewById(R.id.image_level);
            // The holder is stored on the row so recycled rows skip the findViewById lookups in
            // the branch above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Model_share item = getItem(position);
        viewHolder.nickname.setText(item.nickname);
        viewHolder.share_num.setText(getDes(type) + item.num);
        // Both visibilities are set on every bind because recycled rows may carry the other state
        // from an earlier position.
        viewHolder.imgRank.setVisibility(position < 3 ? View.VISIBLE : View.GONE);
        viewHolder.txtRank.setVisibility(position < 3 ? View.GONE : View.VISIBLE);
        if (position < 3) {
            viewHolder.imgRank.setBackgroundResource(getRankResId(position));
        } else {
            // The int addition runs before the string concatenation, so position 5 shows "6".
            viewHolder.txtRank.setText(position + 1 + "");
        }
        // Only sex == 1 gets the male icon; every other value, including unknown ones, shows the
        // female icon.
        viewHolder.sex.setImageResource(item.sex == 1 ? R.drawable.pic_gender_male : R.drawable.pic_gender_female);
        // item.id must be non-null; the row whose id matches the logged-in member id hides its
        // follow button.
        final boolean isSelf = item.id.equals(LoginManager.getMemberId());
        viewHolder.guanzhu.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        viewHolder.guanzhu.setImageResource(item.ftype == 1 ? R.drawable.btn_into_contribution_list : R.drawable.btn_follow);
        // The level badge URL is the LEVEL_USER prefix with the item's fv appended.
        GlideUtil.build(context).load(viewHolder.dengji, NetConfig.URL.LEVEL_USER + item.fv);
        // Rows without an identity load a level-top image keyed by fv; any non-empty identity gets
        // the fixed mark drawable instead.
        if (TextUtils.isEmpty(item.identity)) {
            GlideUtil.build(context).load(viewHolder.Image_level, NetConfig.URL.LEVEL_USER_TOP+item.fv);
        } else {
            viewHolder.Image_level.setImageResource(R.drawable.pic_grade_mark_v);
        }
        GlideUtil.build(context).loadCircle(viewHolder.head_icon, item.img, R.drawable.shape_drawable_default_circle);
        // A click handler is attached only when ftype is 0; other rows drop the one a reused row
        // may carry, and taps there reach the row as on a new row. The callback gets the whole
        // item, not the position.
        if (item.ftype == 0) {
            viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFollow(item);
                    }
                }
            });
        } else {
            viewHolder.guanzhu.setOnClickListener(null);
            viewHolder.guanzhu.setClickable(false);
        }
        return convertView;
    }

    /**
     * Returns a medal drawable for positions 0, 1 and 2 and 0 for anything else; getView calls it
     * only when position < 3.
     */
    public int getRankResId(int position) {
        int resId = 0;
        switch (position) {
            case 0:
                resId = R.drawable.pic_medal_first;
                break;
            case 1:
                resId = R.drawable.pic_medal_second;
                break;
            case 2:
                resId = R.drawable.pic_medal_third;
                break;
        }
        return resId;
    }


    class ViewHolder {
        ImageView head_icon, Image_level;
        TextView nickname, share_num, txtRank;
        ImageView guanzhu, sex, imgRank, dengji;
    }

    /**
     * May stay null, in which case follow taps are ignored.
     */
    private OnFollowClickListener listener;

    public void setOnFollowClickListener(OnFollowClickListener listener) {
        this.listener = listener;
    }

    public static interface OnFollowClickListener {
        void onFollow(Model_share info);
    }

}
