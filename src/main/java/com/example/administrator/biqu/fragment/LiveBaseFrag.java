/*
 * Base fragment for a live room screen that subclasses complete through abstract hooks for room
 * switching, likes, member text and the left-top and bottom panels. onCreateView inflates
 * frag_live, injects views and builds a two-page horizontal pager: a blank page 0 and the main
 * page 1 owned by MainViewHolder, which is shown first. initRoomData makes the holder request
 * members and room info through netHandler. MyBiquHttpResponseHandler sends each reply back into
 * the holder, and a room-info reply starts the exclusive-gift request in turn. Chat rows collect
 * in a pending list and are merged into the adapter's list in batches. Heart animation,
 * enter-complete state and handler cleanup follow the fragment lifecycle.
 */
package com.example.administrator.biqu.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.ContributeChartActivity;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.activity.WebViewActivity;
import com.example.administrator.biqu.adapter.ChatMsgListAdapter;
import com.example.administrator.biqu.adapter.RecyclerViewAdapter;
import com.example.administrator.biqu.adapter.RecyclerViewHolder;
import com.example.administrator.biqu.adapter.ViewPagerAdapter;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.ActivityInfo;
import com.example.administrator.biqu.model.ChatEntity;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.GiftExcInfo;
import com.example.administrator.biqu.model.LiveMemberInfo;
import com.example.administrator.biqu.model.MsgContextInfo;
import com.example.administrator.biqu.model.NoticeInfo;
import com.example.administrator.biqu.model.RoomInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.statistics.Living_statistic_Api;
import com.example.administrator.biqu.utils.NoDoubleClickListener;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.viewinterface.GiftManager;
import com.example.administrator.biqu.viewinterface.LiveHelper;
import com.example.administrator.biqu.viewinterface.LiveScrollListHelper;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.views.HeartLayout;
import com.example.administrator.biqu.views.SoftInputFrameLayout;
import com.example.administrator.biqu.views.VerticalViewPager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Subclasses supply onStepStart, which runs once the view is built and again after each room
 * change, plus the abstract UI hooks called while the main page is constructed.
 */
public abstract class LiveBaseFrag extends BaseFragment{
	@InjectView(R.id.layLoading)
	View layLoading;
	@InjectView(R.id.layBarrage)
	LinearLayout layBarrage;
	@InjectView(R.id.imgBg)
	ImageView imgBg;
	@InjectView(R.id.mViwePager)
	ViewPager mViewPager;
	@InjectView(R.id.verticalViewPager)
	VerticalViewPager verticalViewPager;
	@InjectView(R.id.layGift)
	LinearLayout mLayGift;
	@InjectView(R.id.layBigGift)
	LinearLayout layBigGift;
	@InjectView(R.id.layRedPacket)
	RelativeLayout mLayRedPacket;
	@InjectView(R.id.layAll)
	SoftInputFrameLayout layAll;
	@InjectView(R.id.layBack)
	View layBack;
	@InjectView(R.id.input_message)
	EditText input_message;

	/**
	 * Built in initView with the vertical pager; it reports room changes to LiveActivity and is
	 * destroyed in onDestroy.
	 */
	private LiveScrollListHelper mLiveScrollListHelper;

	/**
	 * onCreateView gives it the gift, red-packet and barrage layouts only if it was set
	 * beforehand; onSend, the like click and the follow callbacks use it with no null check, so it
	 * must be set before those run.
	 */
	protected LiveHelper mLiveHelper;
	private View mRootView;

	/**
	 * Both are filled from room info in MainViewHolder.updateRoom; hostId then keys the
	 * exclusive-gift request, the contribution chart and the follow message.
	 */
	protected String hostId, roomTitle;
	/**
	 * Shared by every LiveApi request the holder makes; onDestroy destroys it and sets the field
	 * to null.
	 */
	protected BiquHttpResponseHandler netHandler = new MyBiquHttpResponseHandler(this);


	///聊天
	/**
	 * 底部聊天
	 */
	protected ListView mListViewMsgItems;
	/**
	 * 聊天DataSource
	 */
	private ArrayList<ChatEntity> mArrayListChatEntity;
	/**
	 * 聊天Adapter
	 */
	private ChatMsgListAdapter mChatMsgListAdapter;

	/**
	 * Entries wait here until doRefreshListView appends them to the displayed list in one adapter
	 * notification.
	 */
	private ArrayList<ChatEntity> mTmpChatList = new ArrayList<>();
	public MainViewHolder mainViewHolder;

	/**
	 * True only while doRefreshListView runs, because that method clears both flags before
	 * returning on the same thread.
	 */
	private boolean mBoolRefreshLock = false;
	private boolean mBoolNeedRefresh = false;
	private OnCloseListener mListener;

	public void pushStreamSucc(String url) {

	}

	/**
	 * Reports 0 until the holder exists and room info has arrived.
	 */
	public int getAudienceCount(){
		return mainViewHolder == null?0: mainViewHolder.getAudienceCount();
	}

	/**
	 * 如果支持切换房间,需要通过该函数回调上层房间变化
	 */
	protected abstract boolean isSupportChangeRoom();

	protected abstract boolean isSupportLike();

	public void onBackgroundClick() {

	}

	public void quitRoomFromOwnSer() {

	}

	public void onSDKQuitComplete(boolean sendToSer, boolean isPassively) {

	}

	/**
	 * 返回左上角和底部UI层
	 */
	protected abstract void setLeftTopView(FrameLayout layLeftTop);

	protected abstract void setBottomView(FrameLayout layBottom);


	/**
	 * Leaves the old room first, then sets the new seeding id so later LiveApi calls use it,
	 * clears the old UI and reruns the subclass start step.
	 */
	public void startChangeRoom(String seedingId) {
		quitRoomFromOwnSer();
		CurLiveInfo.setSeedingID(seedingId);
		clearOldRoom();
		onStepStart();
	}

	/**
	 * The need flag makes doRefreshListView notify the adapter even when nothing is pending, so
	 * the emptied list redraws with only the notice header. The holder reset also clears the
	 * member strip and the enter-complete state.
	 */
	private void clearOldRoom() {
		mBoolNeedRefresh = true;
		mArrayListChatEntity.clear();
		addHead(GiftManager.getIns(getActivity()).getNotice());
		doRefreshListView();
		mainViewHolder.reset();
	}

	public abstract void onStepStart();

	public void setVerticalScroll(boolean verticalSrcroll) {
		verticalViewPager.setScrollable(verticalSrcroll);
	}

	/**
	 * The vertical pager gets the event whenever it may scroll; otherwise the horizontal pager
	 * gets it only when horizontalCanScroll allows it.
	 */
	public void onTouchEvent(MotionEvent ev) {
		if (verticalViewPager.getScrollable()) {//竖直滚动需要先处理
			verticalViewPager.patchTouchEvent(ev);
		} else {
			if (horizontalCanScroll(ev)) {
				mViewPager.onTouchEvent(ev);
			}
		}
	}

	public void touchCancle(MotionEvent ev) {
		verticalViewPager.cancel();
		mViewPager.onTouchEvent(ev);
	}

	/**
	 * A touch inside the member strip lets the page swipe only when the strip's last fully visible
	 * item is position 0. If it is 3, the strip keeps the gesture. With an empty strip,
	 * RecyclerView returns NO_POSITION (-1), so the result is false. A touch outside the strip
	 * always returns true.
	 */
	public boolean horizontalCanScroll(MotionEvent ev) {
		boolean scroll = true;
		if (mainViewHolder.mRecyclerView != null) {
			Rect rect = new Rect();
			mainViewHolder.mRecyclerView.getGlobalVisibleRect(rect);
			boolean inRect = rect.contains((int) ev.getX(), (int) ev.getY());
			if (inRect){
				scroll = mainViewHolder.getRecyclerViewPositon() == 0;
			}
		}

		return scroll;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the instance across configuration changes, so onCreate and onDestroy are skipped
		// while onCreateView, and with it initView, runs again.
		setRetainInstance(true);
	}
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);

	}
	public void setLiveHelper(LiveHelper liveHelper) {
		mLiveHelper = liveHelper;
	}
	public void setOnCloseListener(OnCloseListener listener){
		mListener = listener;
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.frag_live, container, false);
		// Views must be injected before initView, which reads both pagers; onStepStart comes after
		// initView so subclasses can use mainViewHolder and the chat list.
		ButterKnife.inject(this, mRootView);
		initView();
		onStepStart();
		if (mLiveHelper != null) {
			mLiveHelper.setGiftLay(mLayGift, layBigGift);
			mLiveHelper.setRedPacketLay(mLayRedPacket);
			mLiveHelper.setBarrageLay(layBarrage);
		}
		return mRootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Page 0 is a blank view and page 1 the main UI. Selecting 1 opens on the main page, and
	 * swiping to 0 hides the overlay.
	 */
	private void initView() {
		mLiveScrollListHelper = new LiveScrollListHelper(getActivity(), verticalViewPager, isSupportChangeRoom());
		mLiveScrollListHelper.setOnRoomChangeListener(new LiveScrollListHelper.OnRoomChangeListener() {
			@Override
			public void onRoomChange(String seedingId) {
				((LiveActivity) getActivity()).changeRoom(seedingId);
			}
		});
		EmptyView emptyView = new EmptyView();
		mainViewHolder = new MainViewHolder(this);
		List<View> mViews = new ArrayList<>();
		mViews.add(emptyView.contentView);
		mViews.add(mainViewHolder.contentView);
		mViewPager.setAdapter(new ViewPagerAdapter(mViews));
		mViewPager.setCurrentItem(1);
		mListViewMsgItems = mainViewHolder.getListView();
		// The chat list and member strip are excluded from vertical paging so their own scrolling
		// does not switch rooms.
		verticalViewPager.addIgnoredView(mListViewMsgItems);
		verticalViewPager.addIgnoredView(mainViewHolder.mRecyclerView);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The heart loop stops on the blank page; returning to page 1 restarts it only
				// after room entry completed, so it never runs before enterComplete.
				if (position == 0){
					if (mainViewHolder != null){
						mainViewHolder.stopHeart();
					}
				}else{
					if (mainViewHolder != null && mainViewHolder.isEnterComplete){
						mainViewHolder.restartHeart();
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		//========================================msg list========================================
		mArrayListChatEntity = new ArrayList<>();

		addHead(GiftManager.getIns(getActivity()).getNotice());

		mChatMsgListAdapter = new ChatMsgListAdapter(getActivity(),  mListViewMsgItems, mArrayListChatEntity);
		mListViewMsgItems.setAdapter(mChatMsgListAdapter);
		mChatMsgListAdapter.setOnMemberClickListener(new ChatMsgListAdapter.OnMemberClickListener() {
			@Override
			public void onClick(final String memberid, final String fv, final String avatar) {
				showUserInfo(memberid, fv, avatar);
			}
		});

		mListViewMsgItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChatEntity headData = mChatMsgListAdapter.getItem(position);
				// Type 5 marks the notice header added by addHead; it opens the notice link only
				// when the notice type is non-zero.
				if (headData.getType() == 5) {
					NoticeInfo noticeInfo = GiftManager.getIns(LiveBaseFrag.this.getActivity()).getNotice();
					if (noticeInfo != null && noticeInfo.type != 0) {
						startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("pathString", noticeInfo.href));
					}

				}
			}
		});
	}

	public void updateMember(boolean enter, LiveMemberInfo memberInfo) {
		mainViewHolder.updateMember(enter, memberInfo);
	}

	public void updateCharm(String num) {
		mainViewHolder.updateCharm(num);
	}

	public void memberOut() {
		mainViewHolder.memberOut();
	}

	protected abstract void updateMemberDes(String des);

	/**
	 * Marks entry complete for room scrolling and for the holder, which enables clicks after a
	 * short delay.
	 */
	public void enterRoomComplete() {
		mLiveScrollListHelper.enterComplete();
		if (mainViewHolder != null){
			mainViewHolder.enterComplete();
		}
	}

	public void alreadyInLive() {

	}

	protected void sendRedPacket() {
		RedPacketSendFrag rpFrag = new RedPacketSendFrag();
		rpFrag.show(getActivity().getFragmentManager(), "redpacket");
	}

	class EmptyView {
		public View contentView;

		public EmptyView() {
			contentView = getActivity().getLayoutInflater().inflate(R.layout.activity_live_empty, null);
		}
	}

	/**
	 * Static and holding the fragment through a WeakReference, so its posted runnables and
	 * listeners do not keep the fragment alive. Most methods check get() before using it.
	 */
	static class MainViewHolder {
		private WeakReference<LiveBaseFrag> mReference;
		@InjectView(R.id.im_msg_listview)
		ListView mListView;
		@InjectView(R.id.recyclerview)
		RecyclerView mRecyclerView;
		@InjectView(R.id.txtCharmCount)
		TextView txtCharmCount;
		@InjectView(R.id.txtBcode)
		TextView txtBcode;
		@InjectView(R.id.imgActivity)
		ImageView imgActivity;
		@InjectView(R.id.heart_layout)
		HeartLayout mHeartLayout;
		@InjectView(R.id.layBottom)
		FrameLayout layBottom;
		@InjectView(R.id.layLeftTop)
		FrameLayout layLeftTop;

		private LinearLayoutManager mLayoutManager;
		public View contentView;
		private List<LiveMemberInfo> memberInfos;
		/**
		 * Never changed in this code, so setMembers always asks the adapter to treat the data as
		 * the first page.
		 */
		private int curMemberPage = 1;
		/**
		 * Caps the insert position for a new member; MAX_MEMBER_SHOW is 200, and
		 * DEFAULT_MEMBER_COUNT is the first request's page size of 30.
		 */
		private final int MAX_MEMBER_SHOW = 200;
		private final int DEFAULT_MEMBER_COUNT = 30;
		private RecyclerViewAdapter<LiveMemberInfo, MemberHolder> mRecyclerViewAdapter;
		private boolean isHeartClick;
		private Random random = new Random();
		private RoomInfo room;
		private boolean isEnterComplete;

		/**
		 * Adds one heart, then reposts itself: nextInt(6) gives 0–5, so the delay is (0..5 + 2) ×
		 * 100, or 200 to 700 ms. It loops until stopHeart removes it.
		 */
		Runnable heartRunnable = new Runnable() {
			@Override
			public void run() {
				mHeartLayout.addFavor();
				mHeartLayout.postDelayed(this, (random.nextInt(6) + 2) * 100);

			}
		};

		public void updateCharm(String charmNum) {
			txtCharmCount.setText(charmNum);
		}

		public void updateMemberCount() {
			if (room != null && mReference.get() != null) {
				mReference.get().updateMemberDes(room.audience + "人");
			}
		}

		/**
		 * Decrements the audience count only; the member strip is left unchanged.
		 */
		public void memberOut() {
			if (room != null) {
				room.audience -= 1;
				updateMemberCount();
			}
		}

		/**
		 * Entering members are inserted at min(item count, 200). With 250 items, for example, the
		 * position is 200. The adapter's sort then orders members by fv, highest first: for fv 5
		 * and 3, compare returns 3 − 5 = −2, so 5 comes first. fv must be numeric text or
		 * Integer.valueOf throws. Leaving members are removed by identity or equality as the
		 * adapter defines.
		 */
		public void updateMember(boolean enter, LiveMemberInfo memberInfo) {
			if (room != null) {
				room.audience += enter ? 1 : -1;
				updateMemberCount();
			}
			if (enter) {
				int position = Math.min(mRecyclerViewAdapter.getItemCount(), MAX_MEMBER_SHOW);
				mRecyclerViewAdapter.replace(position, memberInfo, new RecyclerViewAdapter.Sort<LiveMemberInfo>() {
					@Override
					public void onSort(List<LiveMemberInfo> datas) {
						Collections.sort(datas, new Comparator<LiveMemberInfo>() {
							@Override
							public int compare(LiveMemberInfo lhs, LiveMemberInfo rhs) {
								return Integer.valueOf(rhs.fv) - Integer.valueOf(lhs.fv);
							}
						});
					}
				});
			} else {
				mRecyclerViewAdapter.removeItem(memberInfo);
			}
		}

		public int getRecyclerViewPositon() {
			return mLayoutManager == null ? 0 : mLayoutManager.findLastCompletelyVisibleItemPosition();
		}

		/**
		 * If the fragment is already gone, nothing is inflated and contentView stays null.
		 */
		public MainViewHolder(LiveBaseFrag frag) {
			mReference = new WeakReference<>(frag);
			if (mReference.get() != null) {
				contentView = mReference.get().getActivity().getLayoutInflater().inflate(R.layout.activity_live_main, null);
				ButterKnife.inject(this, contentView);

				init();
			}
		}

		/**
		 * The subclass fills the left-top and bottom panels first; the strip uses a horizontal
		 * LinearLayoutManager, and each row is a MemberHolder.
		 */
		private void init() {
			if (mReference.get() != null) {
				mReference.get().setLeftTopView(layLeftTop);
				mReference.get().setBottomView(layBottom);
				mLayoutManager = new LinearLayoutManager(mReference.get().getActivity());
				//设置RecyclerView 布局
				mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				mRecyclerView.setLayoutManager(mLayoutManager);

				//设置固定大小
				mRecyclerView.setHasFixedSize(true);
				memberInfos = new ArrayList<>();
				mRecyclerViewAdapter = new RecyclerViewAdapter<>(mReference.get().getActivity(),
						memberInfos, new RecyclerViewAdapter.OnViewHolderListener() {
					@Override
					public RecyclerViewHolder onCreate() {
						View view = mReference.get().getActivity().getLayoutInflater().inflate(
								R.layout.activity_live_member_item, null);
						return new MemberHolder(view);
					}
				});
				mRecyclerView.setAdapter(mRecyclerViewAdapter);

				mRecyclerViewAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener<LiveMemberInfo>() {
					@Override
					public void onItemClick(View view, int position, LiveMemberInfo item) {
						if (mReference.get() != null) {
							mReference.get().showUserInfo(item.id, item.fv, item.img);
						}
					}

					@Override
					public void onItemLongClick(View view, int position, LiveMemberInfo item) {

					}
				});
			}
		}

		/**
		 * Requests page 1 of 30 members and the room info for the current seeding id; both replies
		 * arrive in MyBiquHttpResponseHandler.onSuccess.
		 */
		public void initData() {
			if (mReference.get() != null) {
				LiveApi.getMember(CurLiveInfo.getSeedingID(), 1, DEFAULT_MEMBER_COUNT, mReference.get().netHandler);
				LiveApi.getRoomInfo(CurLiveInfo.getSeedingID(), mReference.get().netHandler);
			}
		}

		/**
		 * With no activity info or no image, the image view keeps its previous picture and
		 * listener.
		 */
		public void updateActivity(final ActivityInfo activityInfo) {
			if (activityInfo == null || TextUtils.isEmpty(activityInfo.img) || mReference.get() == null) {
				return;
			}
			GlideUtil.build(mReference.get()).loadWithoutPlaceholder(imgActivity, activityInfo.img);
			imgActivity.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					if (mReference.get() != null) {
						mReference.get().startActivity(new Intent(mReference.get().getActivity(), WebViewActivity.class).putExtra("pathString", activityInfo.href).putExtra("title", activityInfo.title));
					}

				}
			});
		}

		private int getAudienceCount() {
			return room == null ? 0 :  room.audience;
		}

		/**
		 * Stores the room and publishes host id and title. It requests the exclusive gift, whose
		 * reply later calls updateActivity. It marks chat as forbidden when jytype is 1, then runs
		 * the subclass hook before filling charm, number and audience texts.
		 */
		public void updateRoom(final RoomInfo room) {
			if (mReference.get() != null) {
				this.room = room;
				mReference.get().hostId = room.member_id;
				mReference.get().roomTitle = room.title;


				LiveApi.getExclusiveGift(mReference.get().hostId, mReference.get().netHandler);
				LoginManager.getInstance().setForbbiden(CurLiveInfo.getSeedingID(), room.jytype == 1);
				CurLiveInfo.setHostID(mReference.get().hostId);
				mReference.get().onRoomInfoComplete(room);
				txtCharmCount.setText(room.user.sumcharm);
				txtBcode.setText("彼趣号:" + room.user.bcode);
				updateMemberCount();
			}
		}

		/**
		 * Removing first keeps repeated calls from starting parallel loops; the first heart
		 * appears after 500 ms.
		 */
		public void restartHeart() {
			mHeartLayout.removeCallbacks(heartRunnable);
			mHeartLayout.postDelayed(heartRunnable, 500);
		}

		public void stopHeart() {
			mHeartLayout.removeCallbacks(heartRunnable);
		}

		public void setMembers(List<LiveMemberInfo> memberInfos) {
			mRecyclerViewAdapter.setDatas(memberInfos, curMemberPage == 1);
		}

		public void onDestory() {
			stopHeart();
			contentView = null;
		}

		public ListView getListView() {
			return mListView;
		}

		/**
		 * Ignored until 700 ms after enterComplete. A like on a like-enabled room always adds a
		 * heart, but sends custom message 10 only once until reset clears isHeartClick.
		 */
		@OnClick({R.id.layHeartClick, R.id.layChart})
		public void OnClickMain(View view) {
			if (mReference.get() == null || !isEnterComplete) {
				return;
			}
			switch (view.getId()) {
				case R.id.layHeartClick:

					mReference.get().onBackgroundClick();
					if (mReference.get().isSupportLike()) {
						mHeartLayout.addFavor();
						if (!isHeartClick) {
							isHeartClick = true;
							mReference.get().mLiveHelper.setCustomMsg(10, "点了赞");
						}
					}
					break;
				case R.id.layChart:
					Living_statistic_Api.live_contrl(mReference.get().getActivity());
					mReference.get().startActivity(new Intent(mReference.get().getActivity(),
							ContributeChartActivity.class).putExtra("mid", mReference.get().hostId));
					break;
			}

		}

		/**
		 * Clears the per-room state so clicks wait for the next enterComplete and the like message
		 * can be sent again.
		 */
		public void reset() {
			isEnterComplete = false;
			isHeartClick = false;
			mRecyclerViewAdapter.clear();
		}

		/**
		 * Clicks are enabled 700 ms later, while the heart loop starts right away.
		 */
		public void enterComplete() {
			mRecyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					isEnterComplete = true;
				}
			},700);
			restartHeart();
		}


		class MemberHolder extends RecyclerViewHolder<LiveMemberInfo> {


			@InjectView(R.id.imgAvatar)
			ImageView imgAvatar;
			@InjectView(R.id.imgLevel)
			ImageView imgLevel;

			public MemberHolder(View itemView) {
				super(itemView);
				ButterKnife.inject(this, itemView);
			}

			@Override
			public void onBind(int position, LiveMemberInfo data) {
				super.onBind(position, data);
				if (mReference.get() != null) {
					GlideUtil.build(mReference.get()).loadCircle(imgAvatar, data.img,
							R.drawable.shape_drawable_default_circle);
					if (TextUtils.isEmpty(data.identity)) {
						GlideUtil.build(mReference.get()).load(imgLevel, NetConfig.URL.LEVEL_USER_TOP + data.fv,
								R.drawable.shape_drawable_default_circle);
					} else {
						imgLevel.setImageResource(R.drawable.pic_grade_mark_v);
					}
				}
			}
		}

	}

	/**
	 * A follow posts custom message 6 only when the followed member is the host; mute changes are
	 * forwarded to the live helper.
	 */
	public void showUserInfo(final String memberid, final String fv, final String avatar) {
		UserSmallInfoFrag userFrag = new UserSmallInfoFrag();
		Bundle bundle = new Bundle();
		bundle.putString("mid", memberid);
		bundle.putString("fv", fv);
		bundle.putString("avatar", avatar);
		userFrag.setArguments(bundle);
		userFrag.show(getActivity().getFragmentManager(), "user");
		userFrag.setOnFollowListener(new UserSmallInfoFrag.OnFollowListener() {
			@Override
			public void onfollow() {
				if (memberid.equals(hostId)) {
					mLiveHelper.setCustomMsg(6, "关注了主播");
				}
			}

			@Override
			public void onForbidden(boolean isForbidden, String mid, String content) {
				mLiveHelper.setForbbindenSpeak(isForbidden, mid, content);
			}
		});
	}



	/**
	 * Static so it does not hold the fragment implicitly; the base class hands the fragment to
	 * each callback.
	 */
	private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<LiveBaseFrag> {

		public MyBiquHttpResponseHandler(LiveBaseFrag mReference) {
			super(mReference);
		}

		@Override
		public void onSuccess(LiveBaseFrag mReference, int requestAction, int code, String msg, Object data) {
			// Replies that arrive after the activity is gone or finishing are dropped, and any
			// requestAction not listed is ignored.
			if (mReference.getActivity() == null || mReference.getActivity().isFinishing())
				return;
			switch (requestAction) {
				case Coder.LIVE_MEMBER_LIST:
					if (data != null && data instanceof List) {
						mReference.mainViewHolder.setMembers((List<LiveMemberInfo>) data);
					}
					break;
				case Coder.ROOM_INFO:
					if (data != null && data instanceof RoomInfo) {
						mReference.mainViewHolder.updateRoom((RoomInfo) data);
					}
					break;
				case Coder.GIFT_EXC:
					if (data != null && data instanceof GiftExcInfo) {
						GiftExcInfo excInfo = (GiftExcInfo) data;
						GiftManager.getIns(mReference.getActivity()).updateExcList(mReference.hostId, excInfo.gift);
						mReference.mainViewHolder.updateActivity(excInfo.activity);
					}
					break;
			}
		}


		@Override
		public void onFailure(LiveBaseFrag mReference, int requestAction, int code, String msg) {
			// Failures are shown as a toast with no activity check.
			mReference.toast(msg);
		}
	}

	/**
	 * 房间信息
	 */
	protected void onRoomInfoComplete(RoomInfo room) {

	}

	protected void initRoomData() {
		mainViewHolder.initData();
	}

	/**
	 * A null notice adds nothing. The row goes straight into the displayed list without an adapter
	 * notification, so callers refresh afterwards.
	 */
	public void addHead(NoticeInfo item) {
		if (item != null) {
			ChatEntity entity = new ChatEntity();
			entity.setSenderName(getString(R.string.live_head));
			entity.setContext(item.content);
			entity.setType(5);
			mArrayListChatEntity.add(entity);
		}
	}

	public void refreshTextListView(final String name, final String context, final int type) {
		refreshTextListView(false, name, context, type);
	}

	/**
	 * With head set, the entry goes to index 0 of the pending batch, not of the displayed list;
	 * doRefreshListView appends that batch after the existing rows.
	 */
	public void refreshTextListView(boolean head, final String name, final String context, final int type) {
		ChatEntity entity = new ChatEntity();
		entity.setSenderName(name);
		entity.setContext(context);
		entity.setType(type);
		if (head) {
			notifyRefreshListView(0, entity);
		} else {
			notifyRefreshListView(entity);
		}
		mListViewMsgItems.setVisibility(View.VISIBLE);
		// With 10 rows, the list jumps to row 8 and then glides to row 9, the newest.
		if (mListViewMsgItems.getCount() > 1) {
			/*
			 * 不加这两句，adapter内容更新时，无法显示最新消息
			 */
			mListViewMsgItems.setSelection(mListViewMsgItems.getCount() - 2);
			mListViewMsgItems.smoothScrollToPosition(mListViewMsgItems.getCount() - 1);
		}
	}

	private void notifyRefreshListView(final ChatEntity entity) {
		mBoolNeedRefresh = true;
		mTmpChatList.add(entity);
		if (!mBoolRefreshLock) {
			doRefreshListView();
		}
	}

	private void notifyRefreshListView(int position, final ChatEntity entity) {
		mBoolNeedRefresh = true;
		mTmpChatList.add(position, entity);
		if (!mBoolRefreshLock) {
			doRefreshListView();
		}
	}

	/**
	 * Over 1000 rows, the oldest 500 are dropped; 1001 rows become 501, and the notice header goes
	 * with them. Both flags end false whichever branch ran.
	 */
	private void doRefreshListView() {
		if (mBoolNeedRefresh) {
			mBoolRefreshLock = true;
			mBoolNeedRefresh = false;
			mArrayListChatEntity.addAll(mTmpChatList);
			mTmpChatList.clear();
			if (mArrayListChatEntity.size() > 1000) {
				mArrayListChatEntity.subList(0, 500).clear();
			}
			mChatMsgListAdapter.notifyDataSetChanged();
		} else {
			mBoolRefreshLock = false;
		}
		mBoolRefreshLock = false;
		mBoolNeedRefresh = false;
	}

	//message
	protected void inputMsgDialog() {
		// Muting is checked per seeding id. While the input dialog is open, its reported keyboard
		// height raises layAll's bottom edge.
		if (LoginManager.getInstance().getForbbiden(CurLiveInfo.getSeedingID())) {
			toast("您已被禁言！");
		} else {
			InputTextMsgFrag inputFrag= new InputTextMsgFrag();
			inputFrag.show(getActivity().getFragmentManager(),"input");
			inputFrag.init(mLiveHelper);
			inputFrag.setOnSoftInputListener(new InputTextMsgFrag.OnSoftInputListener() {
				@Override
				public void onChange(boolean isShown, int height) {
					layAll.setCustomBottom(height);
				}
			});
		}
	}

	/**
	 * The trimmed text is rejected when empty or longer than 100 UTF-8 bytes. Common Chinese
	 * characters take 3 bytes each, so 33 pass (99 bytes) and 34 fail (102). The text is sent as
	 * JSON with msgType 1 in a single text element. If addElement fails, the method returns before
	 * sending and the input is kept.
	 */
	@OnClick(R.id.confrim_btn)
	public void onSend() {
		Living_statistic_Api.live_fawenzi(getActivity());
		String msg = input_message.getText().toString().trim();
		if (msg.length()==0){
			toast("请输入内容");
		}else{
			//限制字符串长度
			try {
				byte[] bytes = msg.getBytes("utf8");
				if (bytes.length > 100) {
					toast("内容过长！");
					return;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}
			MsgContextInfo content = new MsgContextInfo();
			content.msg = msg;
			content.nickname = LoginManager.getLoginInfo().usertx.nick;
			content.member_id = LoginManager.getMemberId();
			content.msgType = "1";
			content.img = LoginManager.getLoginInfo().usertx.faceUrl;
			content.fv = LoginManager.getLoginInfo().usertx.fv;
			TIMMessage groupMessage = new TIMMessage();
			TIMTextElem elem = new TIMTextElem();
			elem.setText(JSON.toJSONString(content));
			if (groupMessage.addElement(elem) != 0) return;
			mLiveHelper.sendGroupText(groupMessage);
			input_message.setText("");
		}

	}

	@OnClick(R.id.btn_back)
	public void close() {
		ensureClose();
	}


	private void ensureClose() {
		if (mListener != null){
			mListener.onClose();
		}
	}
	/**
	 * The heart resumes only after entry completed; onStop below always stops it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mainViewHolder != null && mainViewHolder.isEnterComplete){
			mainViewHolder.restartHeart();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mainViewHolder != null){
			mainViewHolder.stopHeart();
		}
	}

	public   interface OnCloseListener {
		void onClose();
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mainViewHolder != null){
			mainViewHolder.onDestory();
		}
		if (mLiveScrollListHelper != null ){
			mLiveScrollListHelper.onDestory();
		}
		// netHandler is destroyed and nulled here, after the holder has stopped its heart loop.
		netHandler.onDestory();
		netHandler = null;
	}
}
