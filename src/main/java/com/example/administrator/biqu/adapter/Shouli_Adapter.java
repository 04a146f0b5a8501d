/*
 * Renders a ListView of Shouli entries with the share_songli layout, one row per sender. Each row
 * shows avatar, gender, level badge and time. It also shows the count as "X" plus cvalue and a
 * bean total worked out as cvalue times price. getView replaces the row click handler on each
 * bind, and a tap opens Share_item_Activity for that row's member.
 */
package com.example.administrator.biqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.Share_item_Activity;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.Shouli;

import java.util.List;

public class Shouli_Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Shouli> list;
    private Context context;

    /**
     * The list is kept as given; getCount treats null as empty.
     */
    public Shouli_Adapter(List<Shouli> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Throws for any position when the list is null, though getCount then reports no rows.
     */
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.share_songli, null);
            viewHolder.head_icon = (ImageView) convertView
                    .findViewById(R.id.head_icon);
            viewHolder.nickname = (TextView) convertView
                    .findViewById(R.id.nickname);
            viewHolder.sex = (ImageView) convertView
                    .findViewById(R.id.sex);
            viewHolder.num_cishu = (TextView) convertView
                    .findViewById(R.id.num_cishu);
            viewHolder.num_id = (TextView) convertView
                    .findViewById(R.id.num_id);
            viewHolder.num_qudou = (TextView) convertView
                    .findViewById(R.id.num_qudou);
            viewHolder.level = (ImageView) convertView.findViewById(R.id.level);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nickname.setText(list.get(position).nickname);
        // sex is a string here; it must be non-null, and only "1" gets the male icon.
        if (list.get(position).sex.equals("1")) {
            viewHolder.sex.setImageResource(R.drawable.pic_gender_male);
        } else {
            viewHolder.sex.setImageResource(R.drawable.pic_gender_female);
        }
        // Set on every bind so a recycled row opens the member at its current position, passing
        // member_id as "id" and the avatar URL as "url".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Intent intent= new Intent(context, Share_item_Activity.class);
                 intent.putExtra("id",list.get(position).member_id);
                 intent.putExtra("url",list.get(position).img);
                 context.startActivity(intent);

            }
        });
        Glide.with(context).load(list.get(position).img).into(viewHolder.head_icon);
        // The num_id view shows the entry's addtime text.
        viewHolder.num_id.setText(list.get(position).addtime);
        viewHolder.num_cishu.setText("X"+list.get(position).cvalue);
        // No identity loads the level-top image keyed by fv; any identity gets the fixed mark
        // drawable.
        if (TextUtils.isEmpty(list.get(position).identity)) {
            Glide.with(context)
                    .load(NetConfig.URL.LEVEL_USER_TOP+list.get(position).fv)
                    .into(viewHolder.level);
        } else {
            viewHolder.level.setImageResource(R.drawable.pic_grade_mark_v);
        }

        // Both strings are parsed as ints and multiplied, e.g. cvalue "3" and price "10" show
        // "30趣豆"; a non-numeric value throws NumberFormatException from getView.
        viewHolder.num_qudou.setText(Integer.parseInt(list.get(position).cvalue) * Integer.parseInt(list.get(position).price) + "趣豆");
        return convertView;
    }

    /**
     * Created once per inflated row and kept in the row's tag for reuse.
     */
    class ViewHolder {
        ImageView head_icon,  level;

        ImageView sex;
        TextView nickname, num_cishu, num_id, num_qudou;

    }
}
