/*
 * ListView adapter over red-packet grab records; each row shows a circular avatar through
 * GlideUtil with a default circle drawable, the nickname, the grab time and the money text,
 * reusing recycled row views.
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
import com.example.administrator.biqu.model.RedPacketHistoryItemInfo;
import com.example.administrator.biqu.utils.glide.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Who grabbed a red packet: avatar, nickname, time (addtime in Unix seconds) and amount.
 */
public class Redpackets_Adapter extends BaseAdapter {
    private List<RedPacketHistoryItemInfo> list;
    private Context context;

    public Redpackets_Adapter(List<RedPacketHistoryItemInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public RedPacketHistoryItemInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, so the list's layout params apply and the
            // view is returned unattached.
            convertView = LayoutInflater.from(context).inflate(R.layout.redpackets_adapter, parent, false);
        }
        // addtime is seconds and is multiplied by 1000 for SimpleDateFormat in the device time
        // zone: "3600" gives 3600000 ms, 01:00:00 in UTC. A null or non-numeric addtime makes
        // Long.parseLong throw NumberFormatException.
        RedPacketHistoryItemInfo item = list.get(position);
        GlideUtil.build(context).loadCircle((ImageView) convertView.findViewById(R.id.imgAvatar), item.img,
                R.drawable.shape_drawable_default_circle);
        ((TextView) convertView.findViewById(R.id.txtNick)).setText(item.nickname);
        ((TextView) convertView.findViewById(R.id.txtTime)).setText(new SimpleDateFormat("HH:mm:ss").format(Long.parseLong(item.addtime) * 1000));
        ((TextView) convertView.findViewById(R.id.txtMoney)).setText(item.money);
        return convertView;
    }
}
