/*
 * Shows recorded live entries as square cover cells. The order is set on demand by sort, by time
 * or by popularity. A tap on the cover opens VideoActivity with that row's stream address and
 * uploader details. A tap elsewhere on the row goes to the listener set through
 * setOnItemClickListener, if there is one.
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

import com.bumptech.glide.Glide;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.VideoActivity;
import com.example.administrator.biqu.user.Record_live;
import com.example.administrator.biqu.utils.DensityUtil;
import com.example.administrator.biqu.utils.SortComparator_hot;
import com.example.administrator.biqu.utils.SortComparatort_time;

import java.util.Collections;
import java.util.List;

/**
 * Same cell layout and sizing as RecordLive_Adapter, but in place of its Control_del, which
 * toggles del, sort orders the rows.
 */
public class Record_other_Adapter extends RecyclerView.Adapter<Record_other_Adapter.MyViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<Record_live> list;
    private int imgWith;
    private String Result;
    public Record_other_Adapter(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(context);
        imgWith = (int)(DensityUtil.getSize(context)[0]/3-context.getResources().getDimension(R.dimen.margin_6));
    }
    public void setList(List<Record_live> list){
        this.list=list;
        notifyDataSetChanged();
    }
    public List<Record_live> getList(){
        return  list;
    }
    public void addList(List<Record_live> list){
        if(this.list!=null){
            if(list!=null&&list.size()!=0){
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        }
    }
    /**
     * A null argument leaves the order and display unchanged; "时间" sorts by the time comparator
     * and any other string by the hot comparator; a list must already be set.
     */
    public void sort(String result){
        if(result!=null){
          if("时间".equals(result)) {
              SortComparatort_time mComparator = new SortComparatort_time();
              // Sorting happens in place, so the list handed to setList or returned by getList is
              // reordered too.
              Collections.sort(list, mComparator);
          }else{
              SortComparator_hot mComparator = new SortComparator_hot();
              Collections.sort(list, mComparator);
          }
            // The full refresh rebinds every row, so the click handlers below pick up each row's
            // new position.
            notifyDataSetChanged();
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.recordlive_item,parent,false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Glide.with(context)
                .load(list.get(position).img)
                .override(imgWith,imgWith)
                .into(holder.imageView);
        holder.textView.setText(list.get(position).sunaudience+"人看过");
        list.get(position).setAddtime(list.get(position).addtime);
        list.get(position).setSunaudience(list.get(position).sunaudience);
        // Replaced on every bind, so a recycled cell always opens the entry now at its position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,VideoActivity.class);
                intent.putExtra("video_url",list.get(position).address);
                // Reads the row's user object, which must be non-null for the tap to start the
                // activity.
                intent.putExtra("img",list.get(position).user.img);
                intent.putExtra("identify",list.get(position).user.identity);
                intent.putExtra("nickname",list.get(position).user.nickname);
                intent.putExtra("money",list.get(position).user.integral);
                intent.putExtra("memberID",list.get(position).member_id);
                context.startActivity(intent);
            }
        });
        if(!TextUtils.isEmpty(Result)){
            if("编辑".equals(Result)){
                holder.del.setVisibility(View.GONE);
            }else{
                holder.del.setVisibility(View.VISIBLE);
            }
        }
        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            // The cover's own handler above consumes taps on the image, so this one fires only for
            // taps on the rest of the cell.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position,list);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setList supplies a list.
        return list==null?0:list.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView textView;
        ImageView del;
        public MyViewHolder(View view) {
            super(view);
            imageView=(ImageView)view.findViewById(R.id.icon_fengmian);
            textView=(TextView)view.findViewById(R.id.text_number);
            del=(ImageView)view.findViewById(R.id.del);
        }
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    /**
     * 定义一个接口，用于实现条目的点击
     */
    public interface OnItemClickListener {
        /**
         * Only onClick is invoked by this adapter.
         */
        void onClick(int position,List<Record_live> arrayList);
        void onLongClick(int position);
    }
}
