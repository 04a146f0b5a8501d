/*
 * List adapter over chat entries that builds each row as one styled string. The sender name and a
 * colon are yellow, then the message text is white, or yellow for type 5 entries. The adapter
 * keeps the caller's own ArrayList, not a copy, so changes to it show after notifyDataSetChanged.
 */
package com.example.administrator.biqu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.model.ChatEntity;

import java.util.ArrayList;

/**
 * The room's chat list: each row is "sender: text"; the notice head (type 5) is drawn yellow.
 */
public class ChatMsgListAdapter extends BaseAdapter {

    public interface OnMemberClickListener {
        void onClick(String memberid, String fv, String avatar);
    }

    private Context context;
    private ArrayList<ChatEntity> list;
    private OnMemberClickListener memberClickListener;

    public ChatMsgListAdapter(Context context, ListView listView, ArrayList<ChatEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.memberClickListener = listener;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
        return list.size();
    }

    @Override
    public ChatEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_msg_list_adapter, parent, false);
        }
        ChatEntity entity = list.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.txtMsg);
        // A null sender or null text becomes empty, so a row with no sender reads ": text".
        String name = entity.getSenderName() == null ? "" : entity.getSenderName();
        SpannableStringBuilder builder = new SpannableStringBuilder(name + ": ");
        // Example: sender "Ann" and text "hi" give "Ann: hi", with characters 0 to 5 yellow and 5
        // to 7 white.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD86B")), 0, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // start marks where the message begins, so its color span covers only the message.
        int start = builder.length();
        builder.append(entity.getContext() == null ? "" : entity.getContext());
        // Type 5 text uses the same yellow as the name, so the whole row reads yellow.
        builder.setSpan(new ForegroundColorSpan(entity.getType() == 5 ? Color.parseColor("#FFD86B") : Color.WHITE),
                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The string is rebuilt on every bind, so a recycled row never keeps its previous entry's
        // spans.
        text.setText(builder);
        return convertView;
    }
}
