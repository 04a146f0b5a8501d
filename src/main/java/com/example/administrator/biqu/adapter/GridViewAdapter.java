/*
 * Fills a grid of Record_live entries, one cell per entry, using the recordlive_personal_item
 * layout. Each cell shows a cover image and either a live overlay or a viewer count. The cover
 * size is worked out once, in the constructor, from DensityUtil.getSize and a margin dimension.
 * Cell views are reused through a ViewHolder stored as the view's tag.
 */
package com.example.administrator.biqu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.user.Record_live;
import com.example.administrator.biqu.utils.DensityUtil;
import com.example.administrator.biqu.utils.glide.GlideUtil;

import java.util.List;

/**
 * 直播录像的adapter
 */
public class GridViewAdapter extends BaseAdapter {
    /**
     * Kept by reference, so a caller that changes this list must ask the grid to refresh.
     */
    private List<Record_live> list;
    private Context context;
    private LayoutInflater inflater;
    private int imgwith;

    public GridViewAdapter(List<Record_live> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Integer division happens first, then the float margin is subtracted, and the cast
        // truncates the result. For example, if getSize(context)[0] is 1080 and margin_4 is 8.5,
        // this gives 270 - 8.5 = 261.5, stored as 261.
        imgwith =(int) (DensityUtil.getSize(context)[0] / 4 - context.getResources().getDimension(R.dimen.margin_4));
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            // No parent is passed to inflate, so the layout parameters of the item's root view are
            // not applied.
            convertView=inflater.inflate(R.layout.recordlive_personal_item,null);
            viewHolder.imageView=(ImageView)convertView.findViewById(R.id.icon_fengmian);
            viewHolder.textView=(TextView)convertView.findViewById(R.id.text_number);
            viewHolder.relativ=(RelativeLayout)convertView.findViewById(R.id.relative);
            viewHolder.relative_live=(RelativeLayout)convertView.findViewById(R.id.relative_live);
            viewHolder.text_live=(TextView)convertView.findViewById(R.id.text_live);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        Glide.with(context).load(list.get(position).img).override(imgwith, imgwith).into(viewHolder.imageView);
        GlideUtil.build(context).load(viewHolder.imageView,list.get(position).img);
        Log.e("tyty",list.get(position).type + "1");
        // Only the first cell can show the live overlay, and only when its type is "1"; in that
        // case the view count is hidden. Every other cell shows the count and no overlay, as a
        // reused view may come from a live first cell.
        if (position==0 && "1".equals(list.get(position).type)){
            viewHolder.text_live.setVisibility(View.VISIBLE);
            viewHolder.relative_live.setVisibility(View.VISIBLE);
            viewHolder.relativ.setVisibility(View.GONE);
            viewHolder.textView.setVisibility(View.GONE);
        }else {
            viewHolder.text_live.setVisibility(View.GONE);
            viewHolder.relative_live.setVisibility(View.GONE);
            viewHolder.relativ.setVisibility(View.VISIBLE);
            viewHolder.textView.setVisibility(View.VISIBLE);
            // The count is sunaudience followed by the fixed suffix. For example, sunaudience 35
            // shows "35人看过".
            viewHolder.textView.setText(list.get(position).sunaudience + "人看过");
        }
        return convertView;
    }
    /**
     * Created once per inflated cell and fetched from the tag on reuse, which avoids repeated
     * findViewById calls.
     */
    class ViewHolder{
        ImageView imageView;
        TextView textView;
        TextView text_live;
        RelativeLayout relativ;
        RelativeLayout relative_live;
    }
}
