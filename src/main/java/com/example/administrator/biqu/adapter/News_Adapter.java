/*
 * RecyclerView adapter for the room grid. The adapter owns its list: setList replaces the
 * contents, addList appends, and each redraws everything. Every cell's cover is forced to a height
 * of one third of the screen width, with the host nickname and audience text under it. A tap
 * passes the room to the listener, and a long press passes the position.
 */
package com.example.administrator.biqu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.model.LiveListData;
import com.example.administrator.biqu.utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The newest rooms as grid cells: square cover, host nickname and audience.
 */
public class News_Adapter extends RecyclerView.Adapter<News_Adapter.NewsHolder> {

    public interface OnItemClickListener {
        void onLongClick(int position);

        void onClick(LiveListData info);
    }

    private Context context;
    private List<LiveListData> list = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * One third of the screen width in pixels, computed once in the constructor. Example: a
     * 1080-pixel-wide screen gives 360.
     */
    private int cellSize;

    public News_Adapter(Context context) {
        this.context = context;
        cellSize = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list, so changes made through it are not shown until the caller
     * triggers a notify.
     */
    public List<LiveListData> getList() {
        return list;
    }

    public void setList(List<LiveListData> data) {
        // The list is cleared before adding, so setList with null empties the grid.
        list.clear();
        addList(data);
    }

    public void addList(List<LiveListData> data) {
        // Null data appends nothing but still triggers a redraw.
        if (data != null) list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsHolder(LayoutInflater.from(context).inflate(R.layout.news_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, final int position) {
        final LiveListData info = list.get(position);
        // The height is set on every bind, changing the layout params in place, so recycled cells
        // keep the forced height.
        holder.img.getLayoutParams().height = cellSize;
        GlideUtil.build(context).load(holder.img, info.avatar, R.drawable.shape_drawable_default, cellSize);
        // A room with no user object shows an empty nickname.
        holder.nickname.setText(info.user == null ? "" : info.user.nickname);
        holder.member.setText(info.audience);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(info);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true only when a listener exists. Without one the long press is not
                // consumed.
                if (listener != null) listener.onLongClick(position);
                return listener != null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView nickname;
        TextView member;

        NewsHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            member = (TextView) itemView.findViewById(R.id.member);
        }
    }
}
