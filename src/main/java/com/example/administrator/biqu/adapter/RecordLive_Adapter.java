/*
 * Feeds Record_live entries into a RecyclerView as square cover cells with a viewer-count line.
 * The list starts null and shows zero rows until setList supplies one. After that, addList appends
 * pages to the list and Control_del switches the delete icons on every row. Each method refreshes
 * the whole view with notifyDataSetChanged.
 */
package com.example.administrator.biqu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.user.Record_live;
import com.example.administrator.biqu.utils.DensityUtil;

import java.util.List;

public class RecordLive_Adapter extends RecyclerView.Adapter<RecordLive_Adapter.MyViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<Record_live> list;
    /**
     * Square cover size in pixels: a third of DensityUtil.getSize(context)[0] minus margin_6; e.g.
     * 1080 and a 12 px margin give 348.
     */
    private int imgWith;
    /**
     * Mode string from Control_del; while it is null or empty, onBindViewHolder leaves the del
     * icon's visibility untouched.
     */
    private String Result;
    public RecordLive_Adapter(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(context);
        imgWith = (int)(DensityUtil.getSize(context)[0]/3-context.getResources().getDimension(R.dimen.margin_6));
    }
    /**
     * Stores the caller's list itself, so addList appends into that same list object.
     */
    public void setList(List<Record_live> list){
        this.list=list;
        notifyDataSetChanged();
    }
    public List<Record_live> getList(){
        return  list;
    }
    /**
     * Before setList this does nothing, not even a refresh; with a list set, an empty or null page
     * still triggers a refresh.
     */
    public void addList(List<Record_live> list){
        if(this.list!=null){
            if(list!=null&&list.size()!=0){
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        }
    }
    /**
     * A null argument keeps the previous mode but still rebinds all rows.
     */
    public void Control_del(String result){
        if(result!=null){
            Result=result;
        }
        notifyDataSetChanged();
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
        // "编辑" hides del and any other non-empty mode shows it, so the mode string names the state
        // the toggle leads to next.
        if(!TextUtils.isEmpty(Result)){
            if("编辑".equals(Result)){
                holder.del.setVisibility(View.GONE);
            }else{
                holder.del.setVisibility(View.VISIBLE);
            }
        }
        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time and the whole backing list are passed,
                    // not the single item.
                    mOnItemClickListener.onClick(position,list);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from indexing before setList.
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
