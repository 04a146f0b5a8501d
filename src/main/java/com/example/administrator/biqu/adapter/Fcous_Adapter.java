/*
 * A RecyclerView adapter that lists users, each with an avatar, nickname, gender icon, level image
 * and a follow toggle. The toggle's starting state comes from each item's ftype and hxtype. Toggle
 * clicks reach the OnFollowClickListener through follow and unfollow, and unfollowing first asks
 * for confirmation in a dialog. Row clicks go to the OnItemClickListener. The adapter keeps the
 * list reference it is given, so setList must run before addList can append anything.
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

public class Fcous_Adapter extends RecyclerView.Adapter<Fcous_Adapter.MyViewHolder> {
	
	private List<Mine_fensi>list;
	private Context context;
	private LayoutInflater inflater;
	//带toggleButtont的控件
	private OnFollowClickListener listener;

	public void setOnFollowClickListener(OnFollowClickListener listener) {
		this.listener = listener;
	}

	public Fcous_Adapter(Context context) {
		super();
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
	 * If setList was never called, this does nothing, not even a refresh. Otherwise it appends
	 * into the same list object that was passed to setList.
	 */
	public void addList(List<Mine_fensi>list){
		if(this.list!=null){
			if(list!=null&&list.size()!=0)
			this.list.addAll(list);
			notifyDataSetChanged();
		}
		
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view=inflater.inflate(R.layout.share_fensi, parent,false);
		MyViewHolder holder=new MyViewHolder(view);
		
		return holder;
	}
	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		final Mine_fensi mine_fensi = list.get(position);
		holder.nickname.setText(mine_fensi.nickname);
		holder.sex.setImageResource(mine_fensi.sex==1?R.drawable.pic_gender_male:R.drawable.pic_gender_female);
		// Three cases: both flags equal to 1 shows the mutual-follow drawable, checked. An ftype
		// of 0 shows an unchecked button. Any other ftype shows the plain drawable, checked.
		if (1==mine_fensi.ftype && 1==mine_fensi.hxtype){
			holder.click_off.setButtonDrawable(R.drawable.btn_follow_each_other);
			holder.click_off.setChecked(true);
		} else if(mine_fensi.ftype == 0){

			holder.click_off.setButtonDrawable(R.drawable.click_fcous);
			holder.click_off.setChecked(false);
		} else {
			holder.click_off.setButtonDrawable(R.drawable.click_fcous);
			holder.click_off.setChecked(true);
		}

		holder.click_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A ToggleButton flips its checked state before this listener runs, so checked
				// here means the user just turned following on.
				if(holder.click_off.isChecked()){
					follow(mine_fensi);
					Mine_statistic_Api.focus_focus(context);
				}else{
					Mine_statistic_Api.focus_nofocus(context);
					// This puts the button back to checked so it still shows "followed" while the
					// dialog is open. Only the dialog's listener calls unfollow, and nothing here
					// unchecks the button afterwards.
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


		// The level image URL is the LEVEL_USER_TOP prefix with fv appended, for example prefix +
		// "3".
		Glide.with(context).load(NetConfig.URL.LEVEL_USER_TOP+mine_fensi.fv).into(holder.level);
		Glide.with(context).load(mine_fensi.img).into(holder.head_icon);
		// The row click handler is attached only if a listener is already set at bind time, so
		// rows bound earlier get no handler.
		if (mOnItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onClick(mine_fensi);
				}
			});
		}
	}
	class MyViewHolder extends RecyclerView.ViewHolder{
		ImageView head_icon,sex,level;
		TextView nickname;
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

	@Override
	public int getItemCount() {
		
		// Returning 0 for a null list keeps onBindViewHolder from ever reading a null list.
		return list==null ? 0 : list.size();
	}



	public interface OnItemClickListener {
		void onClick(Mine_fensi item);

		void onLongClick(int position);
	}

	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Without a listener, follow and unfollow have no effect. isAttention is true for follow and
	 * false for unfollow.
	 */
	public void follow(Mine_fensi mine_fensi){
		if(listener != null){
			listener.onClick(mine_fensi,true);
		}
	}

	public void unfollow(Mine_fensi mine_fensi){
		if(listener != null){
			listener.onClick(mine_fensi,false);
		}
	}

	public interface OnFollowClickListener {
		void onClick(Mine_fensi item,boolean isAttention);
	}


}
