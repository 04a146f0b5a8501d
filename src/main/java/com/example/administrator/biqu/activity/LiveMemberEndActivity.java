/*
 * Shows a viewer the end screen of a live room and offers to follow the host or jump to the next
 * live. onCreate reads "seeding_id" from the extras and sends two requests through one shared
 * handler: room info and next live. onSuccess dispatches on requestAction. ROOM_INFO stores room
 * and refreshes the views, NEXT_LIVE stores the first entry's seeding id, and any other action
 * hides the follow button. next opens LiveActivity with the stored id, or re-requests the next
 * live with a progress dialog if no id has arrived yet.
 */
package com.example.administrator.biqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.model.NextLiveInfo;
import com.example.administrator.biqu.model.RoomInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.views.BaseActivity;

import java.util.List;

public class LiveMemberEndActivity extends BaseActivity {
	@InjectView(R.id.imgBg)
	ImageView imgBg;
	@InjectView(R.id.imgAvatar)
	ImageView imgAvatar;
	@InjectView(R.id.btnFollow)
	TextView btnFollow;

	private BiquHttpResponseHandler netHandler = new MyBiquHttpResponseHandler(this);


	public String seeding_id;

	private RoomInfo room;
	private String nextSeedingId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_live_out);
		ButterKnife.inject(this);
		seeding_id = getIntent().getExtras().getString("seeding_id");
		initData();
	}

	private void initData() {
		LiveApi.getRoomInfo(seeding_id, netHandler);
		//获取下一个直播
		getNextLive(false);
	}

	/**
	 * The dialog is hidden again by whichever callback answers.
	 */
	private void getNextLive(boolean needProgress) {
		LiveApi.getNextLive(seeding_id, netHandler);
		if (needProgress) {
			showProgressDialog();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.reset(this);
		// Hides a dialog that may still be showing if a request is pending.
		hideProgressDialog();
		netHandler.onDestory();
		netHandler = null;
	}

	/**
	 * Runs for any successful response that is neither ROOM_INFO nor NEXT_LIVE, which here is the
	 * follow request.
	 */
	private void updateFollow() {
		btnFollow.setVisibility(View.GONE);
	}

	public void updateView() {
		if (room != null) {
			GlideUtil.build(this).loadBlur(imgBg, room.user.img);
			GlideUtil.build(this).loadCircle(imgAvatar, room.user.img, R.drawable.shape_drawable_default_circle);
			// ftype 1 hides the follow button, and any other value shows it.
			btnFollow.setVisibility(room.ftype == 1 ? View.GONE : View.VISIBLE);
		}
	}

	@OnClick(R.id.btnFollow)
	public void follow() {
		// The response falls into onSuccess's final else branch, which hides the button.
		UserApi.follow(room.member_id, seeding_id, netHandler);
	}

	@OnClick(R.id.btnClose)
	public void close() {
		finish();
	}

	/**
	 * Stays false for the request sent from initData, so an empty result there is silent. Once
	 * next sets it, an empty result shows a toast.
	 */
	private boolean needToast;

	@OnClick(R.id.btnNext)
	public void next() {
		needToast = true;
		// The request is only re-sent here, and onSuccess merely stores the id, so the user has to
		// tap again to move on.
		if (TextUtils.isEmpty(nextSeedingId)) {
			//去获取下一条数据
			getNextLive(true);
		} else {
			Intent intentLive = new Intent(getContext(), LiveActivity.class);
			intentLive.putExtra("seeding_id", nextSeedingId);
			startActivity(intentLive);
			// Finishing keeps this end screen off the back stack.
			finish();
		}
	}

	private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<LiveMemberEndActivity> {

		public MyBiquHttpResponseHandler(LiveMemberEndActivity mReference) {
			super(mReference);
		}

		@Override
		public void onSuccess(LiveMemberEndActivity mReference, int requestAction, int code, String msg, Object data) {
			// Hides the dialog on every response, including responses to requests that never
			// showed one.
			mReference.hideProgressDialog();
			if (requestAction == Coder.ROOM_INFO) {
				if (data != null && data instanceof RoomInfo) {
					mReference.room = (RoomInfo) data;
					mReference.updateView();
				}
			} else if (requestAction == Coder.NEXT_LIVE) {
				if (data != null && data instanceof List) {
					// Only the first entry is used. An empty list leaves nextSeedingId unchanged.
					List<NextLiveInfo> lists = (List<NextLiveInfo>) data;
					if (!lists.isEmpty()) {
						mReference.nextSeedingId = lists.get(0).seeding_id;
					} else {
						if(mReference.needToast){
							mReference.toast("没有下一个直播啦!");
						}
					}
				}
			} else {
				mReference.updateFollow();
			}
		}

		@Override
		public void onFailure(LiveMemberEndActivity mReference, int requestAction, int code, String msg) {
			// Any failed request hides the dialog and shows the server's message.
			mReference.hideProgressDialog();
			mReference.toast(msg);
		}
	}

}
