/*
 * Lists Infor entries in information_it rows. Each row shows the entry's addtime, formatted as
 * month-day hour:minute, next to its content text. Views are reused through a ViewHolder kept in
 * the view's tag.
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
import com.example.administrator.biqu.user.Infor;

import java.text.SimpleDateFormat;
import java.util.List;

public class Info_Adapters extends BaseAdapter {
    /**
     * Kept by reference. getCount treats a null list as empty.
     */
    private List<Infor> list;
    private Context context;
    private LayoutInflater inflater;

    public Info_Adapters(List<Infor> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.information_it,null);
            viewHolder.head_icon=(ImageView) convertView.findViewById(R.id.head_icon);
            viewHolder.time=(TextView) convertView.findViewById(R.id.time);
            viewHolder.nick=(TextView) convertView.findViewById(R.id.nick);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        //设置时间日期的方法
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        // addtime is taken as a count of seconds and turned into milliseconds. For example,
        // "1500000000" becomes 1500000000000. A null, empty or non-numeric value makes parseLong
        // throw NumberFormatException. DateFormat.format accepts a Number as milliseconds, and the
        // result uses the device's default time zone.
        long lt = Long.parseLong(list.get(position).addtime) * 1000;
        String time = format.format(lt);
        viewHolder.time.setText(time);
        // The nick view shows the entry's content, not a name.
        viewHolder.nick.setText(list.get(position).content);


        return convertView;
    }
    class ViewHolder{
        ImageView head_icon;
        TextView info_news;
        TextView time;
        TextView nick;
    }

}
