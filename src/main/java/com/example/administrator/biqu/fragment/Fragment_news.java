/*
 * Shows a three-column grid of live entries under a swipeable banner header, and reloads or
 * extends it on pull-to-refresh and on scrolling to the end. Banner and list requests both go
 * through the one mNetHandler, whose onSuccess branches on the request action: banner data
 * rebuilds the ViewPager, while list data replaces the adapter's list when page is 1 or appends to
 * it otherwise. The page counter is shared by the scroll listener, the refresh listener and the
 * handler. A list request reads page, and only a successful response advances it.
 */
package com.example.administrator.biqu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.WebViewActivity;
import com.example.administrator.biqu.adapter.News_Adapter;
import com.example.administrator.biqu.adapter.ViewPager_Adapter;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.model.LiveListData;
import com.example.administrator.biqu.model.Welcome_img;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.statistics.Live_satistic_Api;
import com.example.administrator.biqu.views.RecyclerViewEndless.EndlessRecyclerOnScrollListener;
import com.example.administrator.biqu.views.RecyclerViewEndless.HeaderViewRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Fragment_news extends BaseLiveListFrag {

	/**
	 * Next page to request. It is advanced only in the handler after list data arrives, so a
	 * failed or empty-data response leaves it unchanged and the next request asks for the same
	 * page.
	 */
	private int page = 1;
	private ViewPager viewPager;// 顶部轮播
	private RecyclerView listView;
	private News_Adapter adapter;
	private List<ImageView> bannerImages;
	private ViewPager_Adapter bannerAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private View headview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		listView = (RecyclerView)view.findViewById(R.id.list_zhibo);	
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.mSwipeRefreshLayout);
		// 设置Grid
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
				3);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		listView.setLayoutManager(layoutManager);
		// 实例化listView头部
		headview = getActivity().getLayoutInflater().inflate(
				R.layout.index_headview, null);
		viewPager = (ViewPager) headview.findViewById(R.id.viewPager);
		adapter = new News_Adapter(getActivity());
		HeaderViewRecyclerAdapter head_adapter = new HeaderViewRecyclerAdapter(
				adapter);
		head_adapter.addHeaderView(headview);
		listView.setAdapter(head_adapter);
		// GridView头部占了三个位置
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Position 0 is the header added through HeaderViewRecyclerAdapter, so it spans
				// all 3 columns and fills the width. Every later item takes one cell, which puts
				// adapter positions 1 to 3 on the first grid row.
				return position == 0 ? 3 : 1;
			}
		});
		adapter.setOnItemClickListener(new News_Adapter.OnItemClickListener() {
			@Override
			public void onLongClick(int position) {
			}

			@Override
			public void onClick(LiveListData info) {
				Live_satistic_Api.news_live(getActivity());
				toLive(info);
			}
		});
		listView.addOnScrollListener(new EndlessRecyclerOnScrollListener(
				layoutManager) {
			@Override
			public void onLoadMore(int currentPage) {
				// currentPage from the listener is ignored. The request uses the fragment's own
				// page counter, so scroll loads and refreshes share one sequence.
				initData();
			}

			@Override
			public void onSateChange(int sate) {
			}
		});


		// 初始化图片 视频列表
		initImage();
		// A rebuilt view has a new, empty adapter, so its list starts again from page 1.
		page = 1;
		initData();
		// 下拉刷新
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (isNetworkAvailable(getActivity())) {
							// Resetting to 1 before the request makes the handler call setList
							// rather than addList, so the refreshed page replaces the old entries.
							page = 1;
							initData();
							// The spinner is hidden as soon as the request is sent, and the
							// handler hides it again when the response arrives.
							swipeRefreshLayout.setRefreshing(false);
						} else {
							Toast.makeText(getActivity(), "无网络连接，请稍后重试...",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		Log.i("test", "new>>>>>>>>>>>onCreateView");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 清除 position 中保存的信息
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("position", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Empties the whole "position" preferences file every time this fragment resumes. commit
		// writes it synchronously before onResume returns.
		editor.clear();
		editor.commit();
	}

	/**
	 * Builds one ImageView per banner entry and installs a fresh ViewPager_Adapter each time,
	 * replacing the previous pages. An empty list still installs an adapter, which then has no
	 * pages.
	 */
	private void updateBanner(final List<Welcome_img> list) {
		bannerImages = new ArrayList<ImageView>();
		if (!list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				Glide.with(getActivity()).load(list.get(i).img).into(imageView);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The loop index is copied into a final local so each click listener reads its own
				// entry.
				final int finalI = i;
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps on entries with an empty href do nothing and are not counted. Only
						// linked banners open WebViewActivity and record the banner statistic.
						if (!TextUtils.isEmpty(list.get(finalI).href)) {
							Intent intent = new Intent(getActivity(),
									WebViewActivity.class);
							intent.putExtra("title", list.get(finalI).title);
							intent.putExtra("pathString",
									list.get(finalI).href);
							startActivity(intent);
							Live_satistic_Api.news_banner(getActivity());
						}

					}
				});
				bannerImages.add(imageView);
			}
		}
		bannerAdapter = new ViewPager_Adapter(bannerImages);
		viewPager.setAdapter(bannerAdapter);
	}

	private void initImage() {
		// The handler passes the banner result to updateBanner when the request action is
		// Coder.BANNER.
		IndexAPI.Welcom_img("2", "2", mNetHandler);
	}

	private void initData() {
		// The page number is sent as a string, with 15 entries requested per page.
		IndexAPI.liveList("" + page, "15", "", "3", mNetHandler);
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when the service or
	 * its info array is null.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void delLive(String seedingId) {
		for (LiveListData item : adapter.getList()) {
			// Only the first entry whose id matches is removed. Breaking right after the removal
			// ends the for-each before its iterator is used again on the changed list. The adapter
			// is notified even when nothing matched.
			if (item.id.equals(seedingId)) {
				adapter.getList().remove(item);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Created with the fragment itself and passed to every request this fragment makes.
	 */
	private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(
			this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		mNetHandler.onDestory();
		mNetHandler = null;
	}

	/**
	 * A static nested class holds no implicit reference to the outer fragment. The fragment is
	 * handed to each callback as mReference instead.
	 */
	private static class MyBiquHttpResponseHandler extends
			BiquHttpResponseHandler<Fragment_news> {
		@SuppressWarnings("deprecation")
		public MyBiquHttpResponseHandler(Fragment_news mReference) {
			super(mReference);
		}

		@Override
		public void onSuccess(Fragment_news mReference, int requestAction,
				int code, String msg, Object data) {
			if (requestAction == Coder.BANNER) {
				// 图片
				if (null != data) {
					if (data instanceof List<?>) {
						// Only the List type is checked here, and the elements are taken to be
						// Welcome_img.
						mReference.updateBanner((List<Welcome_img>) data);
					}
				}
			} else if (requestAction == Coder.LIVE_LIST) {
				// 视频
				if (null != data) {
					if (data instanceof List<?>) {
						List<LiveListData> listData = (List<LiveListData>) data;
						// Example: after a refresh, page is 1, so setList runs and page becomes 2.
						// The next scroll load requests page 2, appends it, and moves page to 3.
						if (mReference.page == 1) {
							mReference.adapter.setList(listData);
						} else {
							mReference.adapter.addList(listData);
						}
						mReference.page++;
					}
				}
				// The spinner is cleared on every list response, including one with null or
				// non-list data.
				mReference.swipeRefreshLayout.setRefreshing(false);
			}
		}

		@Override
		public void onFailure(Fragment_news mReference, int requestAction,
				int code, String msg) {
			mReference.toast(msg);
			// Both request types show the failure message, but only a list failure stops the
			// refresh spinner.
			if (requestAction == Coder.LIVE_LIST) {
				mReference.swipeRefreshLayout.setRefreshing(false);
			}
		}
	}

}
