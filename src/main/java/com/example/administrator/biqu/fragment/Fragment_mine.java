/*
 * Shows the signed-in member's profile screen and sends its taps to other screens. onCreateView
 * inflates the layout, binds the views and requests the profile. onResume requests it again, so
 * the screen refreshes on every return. The response reaches MyBiquHttpResponseHandler, which
 * hands a MemberBaseInfo to updateView to fill the counts, ID, nickname, gender, level badges,
 * avatar and flowers. OnClick maps each bound id to an activity and, for most of them, a
 * statistics call. onDestroy releases the handler and clears the field.
 */
package com.example.administrator.biqu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.ContributeChartActivity;
import com.example.administrator.biqu.activity.Share_item_Activity;
import com.example.administrator.biqu.activity.WebViewActivity;
import com.example.administrator.biqu.activity.mine.Account;
import com.example.administrator.biqu.activity.mine.Fensi;
import com.example.administrator.biqu.activity.mine.Guanzhu;
import com.example.administrator.biqu.activity.mine.Income;
import com.example.administrator.biqu.activity.mine.Information;
import com.example.administrator.biqu.activity.mine.Personal_data;
import com.example.administrator.biqu.activity.mine.Receive_gift;
import com.example.administrator.biqu.activity.mine.RecordLive;
import com.example.administrator.biqu.activity.mine.Reset_Activity;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.Flower;
import com.example.administrator.biqu.model.MemberBaseInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.statistics.Mine_statistic_Api;
import com.example.administrator.biqu.utils.CommonUtil;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.viewinterface.LoginManager;

import java.util.List;

/*
* 我的界面的fragment
* */
public class Fragment_mine extends BaseFragment {
	
    /**
     * These fields are set by ButterKnife.inject in onCreateView and are null before that call.
     */
    @InjectView(R.id.head_icon) ImageView head_icon; //头像
    @InjectView(R.id.txtFansCount)TextView txtFansCount; // 粉丝
    @InjectView(R.id.txtFollowCount)TextView txtFollowCount;// 关注
    @InjectView(R.id.txtReceiveCount)TextView txtReceiveCount;// 收
    @InjectView(R.id.txtsendCount)TextView txtsendCount;//送
    @InjectView(R.id.tv_id)TextView tv_id;//ID
    @InjectView(R.id.nickname)TextView nickname;// 昵称
    @InjectView(R.id.male) ImageView male; // 性别图标
    @InjectView(R.id.level1)ImageView level1;//普通用户等级
    @InjectView(R.id.fragment_level)ImageView fragment_level;//v等级
    @InjectView(R.id.icon_level)ImageView icon_level;//放大的等级
    @InjectView(R.id.image1)ImageView image1;//花朵
    @InjectView(R.id.image2)ImageView image2;
    @InjectView(R.id.image3)ImageView image3;
    @InjectView(R.id.number_one)ImageView number_one;
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the container adds it
		// itself.
		View view=inflater.inflate(R.layout.fragment3,container,false);
		// Binding comes before initData so that the view fields are already set when the response
		// arrives and updateView writes to them.
		ButterKnife.inject(this, view);
		initData();
		return view;
	}

	// 更新视图
	private void updateView(final MemberBaseInfo info){
		// Each count goes through CommonUtil.shortNum before display instead of being shown as a
		// raw number.
		txtFollowCount.setText(CommonUtil.shortNum(info.follow));//关注数
		txtFansCount.setText(CommonUtil.shortNum(info.fans));//粉丝数
		txtReceiveCount.setText(CommonUtil.shortNum(info.sumcharm));//魅力总数（收到多少礼物）
		txtsendCount.setText(CommonUtil.shortNum(info.givenum));//送出多少礼物
		tv_id.setText("ID:"+info.bcode);
        nickname.setText(info.nickname);
		// Only sex equal to 1 gets the male icon. Any other value, such as 0 or 2, shows the
		// female icon.
		male.setImageResource(info.sex==1?R.drawable.pic_gender_male:R.drawable.pic_gender_female);//性别
		// TextUtils.isEmpty is true for both null and "". A member with no identity gets a level
		// badge loaded from LEVEL_USER_TOP plus fv, while any non-empty identity gets the fixed V
		// badge.
		if(TextUtils.isEmpty(info.identity)) {//如果身份不是大V就产生用户等级
			Glide.with(getActivity())
					.load(NetConfig.URL.LEVEL_USER_TOP + info.fv)
					.into(fragment_level);
		}else{
			fragment_level.setImageResource(R.drawable.pic_grade_mark_v);
		}
		// level1 and icon_level load the same LEVEL_USER plus fv address, showing one level image
		// at two sizes.
		Glide.with(getActivity())
				.load(NetConfig.URL.LEVEL_USER +info.fv)
				.into(level1);//用户等级
		Glide.with(getActivity())
				.load(NetConfig.URL.LEVEL_USER +info.fv)
				.into(icon_level);//放大的用户等级
		// The avatar is cropped to a circle, with the round default drawable passed in for use
		// when info.img does not load.
		GlideUtil.build(this).loadCircle(head_icon, info.img, R.drawable.shape_drawable_default_circle);//加载头像
		//根据返回的结果动态添加花朵图片
		final List<Flower> flowers = info.flower;
		// info.flower must not be null, since isEmpty is called on it directly. Flowers fill from
		// the right: the first goes to image3, the second to image2, the third to image1. Only
		// lists of one to three entries are drawn, over cleared images. An empty list hides
		// number_one and any other shows it.
		Glide.clear(image1);
		Glide.clear(image2);
		Glide.clear(image3);
		if(!flowers.isEmpty()){
			number_one.setVisibility(View.VISIBLE);
			if(flowers.size()==1){
				Glide.with(getActivity()).load(flowers.get(0).img).into(image3);
			}
			if(flowers.size()==2){
				Glide.with(getActivity()).load(flowers.get(0).img).into(image3);
				Glide.with(getActivity()).load(flowers.get(1).img).into(image2);
			}
			if(flowers.size()==3){
				Glide.with(getActivity()).load(flowers.get(0).img).into(image3);
				Glide.with(getActivity()).load(flowers.get(1).img).into(image2);
				Glide.with(getActivity()).load(flowers.get(2).img).into(image1);
			}
		}else {
			number_one.setVisibility(View.GONE);
		}
        // The listener is replaced on each update and captures this response's info. A tap
        // therefore always opens the latest img and id. Appending "" turns each value into a
        // String, and a null value becomes the text "null".
        head_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(getActivity(), Share_item_Activity.class);
                intent.putExtra("url",info.img+"");
                intent.putExtra("id",info.id+"");
                startActivity(intent);
            }
        });

	}
	// 从服务器拉数据
	private void initData(){
		// The empty first argument and netHandler go to UserApi.mine_info; the result arrives
		// asynchronously in netHandler rather than being returned here.
		UserApi.mine_info("", netHandler);//加载我的页面的数据（userApi中的请求数据方法）
	}

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the profile on every resume. On first display onCreateView has already called
        // initData, so two requests are sent.
        initData();
    }

    /**
     * The handler is created together with the fragment, and onDestroy sets the field to null.
     */
    private BiquHttpResponseHandler netHandler = new MyBiquHttpResponseHandler(this); //接受到结果
	/**
	 * Being a static nested class, it holds no hidden reference to the fragment. The fragment is
	 * passed explicitly to the base constructor and comes back as mReference in each callback.
	 */
	private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Fragment_mine>{

		public MyBiquHttpResponseHandler(Fragment_mine mReference) {
			super(mReference);
		}

		@Override
		public void onSuccess(Fragment_mine mReference, int requestAction, int code, String msg, Object data) {
			// Only the mine_info action updates the screen; any other successful action is
			// ignored. The cast assumes the data for this action is a MemberBaseInfo.
			if (requestAction == Coder.mine_info ){
				MemberBaseInfo info = (MemberBaseInfo) data;
				mReference.updateView(info);                           //更新界面头像昵称粉丝的数据
            }
		}

		@Override
		public void onFailure(Fragment_mine mReference, int requestAction, int code, String msg) {
			// Every failure, whatever its action or code, is shown to the user as a toast of msg.
			mReference.toast(msg);
		}
	}
	@Override
    public void onPause() {
        super.onPause();
    }
    @OnClick({R.id.layFans,R.id.layFollow,R.id.xiaoxi,R.id.level,R.id.relative_reset,R.id.shouyi,
            R.id.iv_bianji,R.id.layReceive,R.id.laySend,R.id.account,R.id.layContri,R.id.mine_zhibo})//粉丝，关注，消息，等级，设置，收益，编辑资料，收到礼物，送出礼物，账户，贡献榜，直播
    public void OnClick(View view) {
        // Each case opens one screen. An id with no case here does nothing.
        switch (view.getId()) {
            case R.id.level://等级
			{
				Intent intent = new Intent(getActivity(),WebViewActivity.class);
				// The member id is appended as the mid query parameter of the level page address
				// passed to the web view.
				String pathString = "http://www.levels.example/appembed/level.html?mid=" + LoginManager.getMemberId();
				intent.putExtra("pathString", pathString);
				intent.putExtra("title","等级");
				Mine_statistic_Api.Mine_level(getActivity());
				startActivity(intent);
			}
                break;
                case R.id.iv_bianji:{
                    Intent bianji = new Intent(getActivity(),Personal_data.class);
                    startActivity(bianji);
                    Mine_statistic_Api.Mine_personal(getActivity());
				}
                break;
			case R.id.layFans:
				{
                Intent fensi = new Intent(getActivity(),Fensi.class);
					fensi.putExtra("id", LoginManager.getMemberId());
                startActivity(fensi);
					Mine_statistic_Api.Mine_fans(getActivity());
				}
                break;
			case R.id.layFollow:
            {
			Intent guanzhu = new Intent(getActivity(),Guanzhu.class);
				guanzhu.putExtra("id",LoginManager.getMemberId());
			startActivity(guanzhu);
                Mine_statistic_Api.Mine_focus(getActivity());
				}
            break;
			case R.id.layReceive: {
                Intent songchu = new Intent(getActivity(), Receive_gift.class);
                // The received and sent entries open the same Receive_gift screen, told apart by
                // type: 2 here for received, 1 for sent.
                songchu.putExtra("type", 2);
                songchu.putExtra("id", LoginManager.getMemberId());
                startActivity(songchu);
                Mine_statistic_Api.Mine_ingiftl(getActivity());
            }
            break;
			case R.id.laySend:{
                Intent send = new Intent(getActivity(), Receive_gift.class);
                send.putExtra("type", 1);
                send.putExtra("id", LoginManager.getMemberId());
                startActivity(send);
                Mine_statistic_Api.Mine_outgift(getActivity());
			}
            break;
			case R.id.xiaoxi:
				{
                Intent intent = new Intent(getActivity(),Information.class);
                startActivity(intent);
                Mine_statistic_Api.Mine_news(getActivity());
				}
            break;
			//直播
			case R.id.mine_zhibo:
				{
                // The live entry and the contribution chart start their screens without any
                // Mine_statistic_Api call.
                Intent intent = new Intent(getActivity(),RecordLive.class);
                startActivity(intent);
				}
            	break;
			//贡献榜
			case R.id.layContri:
			{
				Intent intent = new Intent(getActivity(), ContributeChartActivity.class);
				// The mid extra is passed as an empty string, not as a member id.
				intent.putExtra("mid","");
				startActivity(intent);
			}
			break;
			case R.id.account://账户
			{
				Intent account = new Intent(getActivity(),Account.class);
				startActivity(account);
				Mine_statistic_Api.Mine_zhanghu(getActivity());
			}
			break;
			case R.id.shouyi:
			{
                Intent income = new Intent(getActivity(), Income.class);
                startActivity(income);
				Mine_statistic_Api.Mine_income(getActivity());
			}
            break;
            case R.id.relative_reset:{
                Intent intent = new Intent(getActivity(),Reset_Activity.class);
                startActivity(intent);
				Mine_statistic_Api.Mine_set(getActivity());
            }
            	break;
        }
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The handler's own release runs before the field is set to null, because after that it
		// can no longer be reached.
		netHandler.onDestory();
		netHandler = null;
	}
}
