/*
 * Shows the host a summary after a live stream ends and lets them share it to five social
 * platforms. onCreate sets the layout, binds the views and calls init. init fills the texts and
 * images from the HostEndInfo passed in the intent under "data" and starts a request for share
 * content. The response handler stores the resulting ShareInfo on the activity. A share button
 * click maps the view id to a SHARE_MEDIA and builds a ShareAction from that stored info, or
 * re-sends the request if it has not arrived yet. onActivityResult forwards results to UMShareAPI,
 * and onDestroy releases the handler.
 */
package com.example.administrator.biqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.model.HostEndInfo;
import com.example.administrator.biqu.model.ShareInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.views.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class LiveHostEndActivity extends BaseActivity {

	@InjectView(R.id.imgAvatar)
	ImageView imgAvatar;
	@InjectView(R.id.imgBg)
	ImageView imgBg;
	@InjectView(R.id.txtName)
	TextView txtName;
	@InjectView(R.id.txtTime)
	TextView txtTime;
	@InjectView(R.id.txtIncome)
	TextView txtIncome;
	@InjectView(R.id.txtFollow)
	TextView txtFollow;
	@InjectView(R.id.txtShare)
	TextView txtShare;
	@InjectView(R.id.txtAud)
	TextView txtAud;
	@InjectView(R.id.txtFans)
	TextView txtFans;
	@InjectView(R.id.btnWeibo)
	ImageView btnWeibo;
	@InjectView(R.id.btnWeiXin)
	ImageView btnWeiXin;
	@InjectView(R.id.btnWeiXinMement)
	ImageView btnWeiXinMement;
	@InjectView(R.id.btnQQ)
	ImageView btnQQ;
	@InjectView(R.id.btnQQZone)
	ImageView btnQQZone;

	/**
	 * Holds the five share buttons in the same order as platforms.
	 */
	private ImageView[] shareItems;

	/**
	 * The handler passes this activity back to its callbacks as mReference. It is created when the
	 * field is initialised and released in onDestroy.
	 */
	private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

	/**
	 * Null when the intent carries no "data" extra. In that case the views keep their layout
	 * defaults and no share request is ever sent.
	 */
	private HostEndInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_live_host_out);
		// Must come after setContentView so the ids can be found, and before init, which reads the
		// bound fields.
		ButterKnife.inject(this);
		init();
	}

	private void init() {
		initShare();
		shareItems = new ImageView[]{btnWeibo, btnWeiXin, btnWeiXinMement, btnQQ, btnQQZone};
		info = (HostEndInfo) getIntent().getSerializableExtra("data");
		if (info != null) {
			GlideUtil.build(this).loadBlur(imgBg, info.avatar);
			GlideUtil.build(this).loadCircle(imgAvatar, info.avatar, R.drawable.shape_drawable_default_circle);
			txtName.setText(info.nickname);
			txtIncome.setText(info.money);
			txtFollow.setText(info.charm);
			txtShare.setText(info.sharenum);
			txtAud.setText(info.sunaudience);
			txtFans.setText(info.hfans);
			// getTimeDes treats the difference between etime and addtime as a number of seconds.
			txtTime.setText(getTimeDes(info.etime - info.addtime));
			getShareInfo();
		}
	}


	/**
	 * The result arrives asynchronously in MyBiquHttpResponseHandler.onSuccess, which sets
	 * shareInfo. This call does nothing while info is null.
	 */
	private void getShareInfo(){
		if(info != null){
			LiveApi.share(info.seedingId,info.roomTitle,info.nickname,mNetHandler);
		}
	}

	/**
	 * Parts that come out as zero are dropped. For example, 3725 gives hour 1, min (3725-3600)/60
	 * = 2 and sec 5, which yields the prefix followed by 1小时2分5秒. For 0, only the prefix is
	 * returned.
	 */
	private String getTimeDes(long seconds) {
		int hour = (int) (seconds /3600l);
		// Minutes are taken from what is left after the whole hours are removed.
		int min = (int) ((seconds - hour * 3600)/60l);
		int sec = (int) (seconds % 60l);
		StringBuffer sb = new StringBuffer();
		if(hour != 0){
			sb.append(hour+"小时");
		}
		if(min != 0){
			sb.append(min+"分");
		}
		if(sec != 0){
			sb.append(sec+"秒");
		}
		return "直播时长："+sb.toString();
	}

	/**
	 * Marks every share button as selected, so any selector drawable shows its selected state.
	 * Must run after inject, because the array is built from the bound fields.
	 */
	private void initShare() {
		shareItems = new ImageView[]{btnWeibo, btnWeiXin, btnWeiXinMement, btnQQ, btnQQZone};
		for (ImageView item : shareItems) {
			item.setSelected(true);
		}
	}

	@OnClick({R.id.btnBack, R.id.btnClose})
	public void OnClose() {
		finish();
	}

	@OnClick({R.id.btnWeibo, R.id.btnWeiXin, R.id.btnWeiXinMement, R.id.btnQQ, R.id.btnQQZone})
	public void OnShareItemClick(View view) {
		// Each id maps to a fixed index in platforms: 0 for btnWeibo through 4 for btnQQZone.
		switch (view.getId()) {
			case R.id.btnWeibo:
				toShare(platforms[0]);
				break;
			case R.id.btnWeiXin:
				toShare(platforms[1]);
				break;
			case R.id.btnWeiXinMement:
				toShare(platforms[2]);
				break;
			case R.id.btnQQ:
				toShare(platforms[3]);
				break;
			case R.id.btnQQZone:
				toShare(platforms[4]);
				break;
		}
	}

	/**
	 * OnShareItemClick relies on this order, so reordering the array changes which platform each
	 * button shares to.
	 */
	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN,
			SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};


	/**
	 * Null until the share request succeeds.
	 */
	private ShareInfo shareInfo;

	private void toShare(SHARE_MEDIA platform) {
		// The request is only re-sent here, so the user has to tap again once it succeeds. If info
		// is null, getShareInfo does nothing and this branch repeats on every tap.
		if(shareInfo == null){
			toast("无分享信息!");
			getShareInfo();
		}else{
			ShareAction shareAction = new ShareAction(LiveHostEndActivity.this);
			// Weibo (SINA) gets wbcontent, and every other platform gets content.
			shareAction.withText(platform == SHARE_MEDIA.SINA?shareInfo.wbcontent:shareInfo.content);
			shareAction.withTitle(shareInfo.title);
			shareAction.withMedia(new UMImage(this, shareInfo.img));
			shareAction.withTargetUrl(shareInfo.url);
			shareAction.setPlatform(platform).setCallback(new UMShareListener() {
				@Override
				public void onResult(SHARE_MEDIA share_media) {
					toast("分享成功");
				}

				@Override
				public void onError(SHARE_MEDIA share_media, Throwable throwable) {
					toast("分享失败"+throwable.getMessage());
				}

				@Override
				public void onCancel(SHARE_MEDIA share_media) {
					toast("取消分享");
				}
			}).share();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the share SDK finish the flows it started in other apps and report the outcome
		// through the listener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells the handler the activity is going away before the reference is dropped.
		mNetHandler.onDestory();
		mNetHandler = null;
	}

	/**
	 * Being a static class, it holds no implicit reference to the outer activity. The activity is
	 * handed to each callback as mReference instead.
	 */
	private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<LiveHostEndActivity> {

		public MyBiquHttpResponseHandler(LiveHostEndActivity mReference) {
			super(mReference);
		}

		@Override
		public void onSuccess(LiveHostEndActivity mReference, int requestAction, int code, String msg, Object data) {
			// Null or any other data type is ignored, and shareInfo keeps its previous value.
			if(data != null && data instanceof ShareInfo){
				mReference.shareInfo =(ShareInfo) data;
			}
		}

		/**
		 * Failures are ignored, so shareInfo stays null and the next share tap shows a toast and
		 * retries.
		 */
		@Override
		public void onFailure(LiveHostEndActivity mReference, int requestAction, int code, String msg) {

		}
	}
}
