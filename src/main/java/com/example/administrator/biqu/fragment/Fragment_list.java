/*
 * Shows live streams in a vertical list, with a swipeable image banner as its first row. Banner
 * images and list pages are requested through IndexAPI, and the replies come back through
 * MyBiquHttpResponseHandler, which fills the adapter or rebuilds the banner. The field page is
 * shared state: initData sets it to 1, each list reply that carries a List increments it, and the
 * next scroll-to-end request asks for that page. autoRefreshRunnable is posted on the banner
 * ViewPager and reloads the list on a period that depends on scroll position. A java.util.Timer
 * signals bannerHandler to turn the banner every 3 s.
 */
package com.example.administrator.biqu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.example.administrator.biqu.activity.Share_item_Activity;
import com.example.administrator.biqu.activity.WebViewActivity;
import com.example.administrator.biqu.adapter.RecyclerViewAdapter;
import com.example.administrator.biqu.adapter.RecyclerViewHolder;
import com.example.administrator.biqu.adapter.ViewPager_Adapter;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.LiveListData;
import com.example.administrator.biqu.model.UserData;
import com.example.administrator.biqu.model.Welcome_img;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.statistics.Live_satistic_Api;
import com.example.administrator.biqu.utils.DensityUtil;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.views.RecyclerViewEndless.EndlessRecyclerOnScrollListener;
import com.example.administrator.biqu.views.RecyclerViewEndless.HeaderViewRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Fragment_list extends BaseLiveListFrag {

    /**
     * These are the periods, in milliseconds, of autoRefreshRunnable: the long one while scrolled
     * down and the short one at the top.
     */
    protected static final int REFRESH_TIME_LONG = 20000;
    protected static final int REFRESH_TIME_SHORT = 5000;
    private RecyclerViewAdapter<LiveListData, LiveHolder> adapter;
    private ViewPager viewPager;
    private View headview;
    private List<ImageView> bannerImages;
    private RecyclerView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int page = 0;                                         //页码
    private int screenWidth;
    /**
     * This is the current auto-refresh period. It starts short, so the first run after
     * showToUser(true) reloads the list.
     */
    private int refreshTime = REFRESH_TIME_SHORT;
    private Timer timer;
    private TimerTask task;
    /**
     * It is detached through onDestory and set to null in onDestroy.
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(Fragment_list.this);
    private ViewPager_Adapter bannerAdapter;

    /**
     * Holds the time of the last list request actually sent, which getLiveData uses for its 1 s
     * throttle.
     */
    private long preLiveQuestTime;

    /**
     * The class is static, so it holds no implicit reference to the fragment, which it reaches
     * only through the mReference argument.
     */
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Fragment_list> {
        public MyBiquHttpResponseHandler(Fragment_list mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(Fragment_list mReference, int requestAction, int code, String msg,
                              Object data) {
            if (requestAction == Coder.LIVE_LIST) {
                if (data != null && data instanceof List) {
                    mReference.adapter.setDatas((List<LiveListData>) data, mReference.page == 1);
                    // page advances only when a List arrives. A null or failed reply leaves it
                    // unchanged, so the next load asks for the same page again.
                    mReference.page++;
                }
                // The spinner stops whether or not the reply carried data.
                mReference.swipeRefreshLayout.setRefreshing(false);
            } else if (requestAction == Coder.BANNER) {
                if (data != null && data instanceof List) {
                    mReference.updateBanner((List<Welcome_img>) data);
                }

            }
        }

        @Override
        public void onFailure(Fragment_list mReference, int requestAction, int code, String msg) {
            // Banner failures are ignored. Only list failures stop the spinner and show the
            // message.
            if (requestAction == Coder.LIVE_LIST) {
                mReference.swipeRefreshLayout.setRefreshing(false);
                mReference.toast(msg);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first element of getSize is used as the target width when each row loads its main
        // image.
        screenWidth = DensityUtil.getSize(getActivity())[0];
    }

    /**
     * Removes only the first item whose id matches seedingId. The break straight after remove is
     * required, because the for-each iterator would throw on its next step after the list changed.
     */
    @Override
    public void delLive(String seedingId) {
        for (LiveListData item : adapter.getDatas()) {
            if (item.id.equals(seedingId)) {
                adapter.getDatas().remove(item);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("position",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        // This reloads only the banner and resets page. The list itself is loaded by the runnable
        // that showToUser(true) posts, whose first run sees the short period and calls
        // initData(false, true).
        initData(true, false);
        showToUser(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_list, container, false);
        listView = (RecyclerView) view.findViewById(R.id.list_zhibo);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("position",
                Context.MODE_PRIVATE).edit();
        editor.clear().commit();
        initView();
        return view;
    }

    /**
     * Pending runs are removed first, so calling this twice never doubles the refresh loop, and
     * false simply stops it. Before onCreateView there is no viewPager, and nothing happens.
     */
    public void showToUser(boolean isShowing) {
        if (viewPager != null) {
            viewPager.removeCallbacks(autoRefreshRunnable);
            if (isShowing) {
                viewPager.post(autoRefreshRunnable);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewPager != null) {
            // This stops auto-refresh while the fragment is not visible. onResume restarts it
            // through showToUser.
            viewPager.removeCallbacks(autoRefreshRunnable);
        }
    }

    private void initView() {
        adapter = new RecyclerViewAdapter<>(getActivity(),
                new RecyclerViewAdapter.OnViewHolderListener() {

                    @Override
                    public RecyclerViewHolder onCreate() {
                        final View view = getActivity()
                                .getLayoutInflater()
                                .inflate(R.layout.live_list_item, null);
                        return new LiveHolder(view);
                    }
                });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        headview = getActivity().getLayoutInflater().inflate(R.layout.index_headview, null);
        viewPager = ((ViewPager) headview.findViewById(R.id.viewPager));
        // The wrapper adds the banner as a header, so it scrolls away with the list.
        HeaderViewRecyclerAdapter head_adapter = new HeaderViewRecyclerAdapter(adapter);
        head_adapter.addHeaderView(headview);
        listView.setAdapter(head_adapter);
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener<LiveListData>() {
            @Override
            public void onItemClick(View v, int position, LiveListData item) {
                Live_satistic_Api.hot_live(getActivity());
                toLive(item);
            }

            @Override
            public void onItemLongClick(View v, int position, LiveListData item) {
            }
        });
        // The currentPage argument is unused. getLiveData asks for the page field, which list
        // replies advance.
        listView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                //获取正在直播的视频列表
                getLiveData();
            }

            // Any state change first cancels the pending refresh, so no reload runs during a drag
            // or fling. Refreshing restarts only when scrolling settles.
            @Override
            public void onSateChange(int sate) {
                //用户滑动的时候需要移除Runnable
                viewPager.removeCallbacks(autoRefreshRunnable);
                if (sate == RecyclerView.SCROLL_STATE_IDLE) {
                    // The list counts as at the top only when the first visible position is 0 (the
                    // banner header) and that child's top sits exactly at y 0.
                    boolean isTop = listView.getChildAt(0).getY() == 0 && (layoutManager.findFirstVisibleItemPosition() == 0);
                    if (isTop) {
                        refreshTime = REFRESH_TIME_SHORT;
                        viewPager.postDelayed(autoRefreshRunnable, REFRESH_TIME_SHORT);
                    } else {
                        refreshTime = REFRESH_TIME_LONG;
                        viewPager.postDelayed(autoRefreshRunnable, REFRESH_TIME_LONG);
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // A pull reloads both the banner and page 1 of the list.
                initData(true, true);
            }
        });
    }

    /**
     * The runnable is posted on viewPager, so it runs on the main thread and can be cancelled with
     * removeCallbacks(autoRefreshRunnable).
     */
    Runnable autoRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Refreshes only the live list, then reposts itself every refreshTime ms: 5000 at the
            // top and 20000 after scrolling down. Scrolled down, it reloads only while page one
            // alone is loaded, so later pages the user has loaded stay in place.
            if (refreshTime == REFRESH_TIME_SHORT || page <= 2) {
                initData(false, true);
            }
            // The repost reads refreshTime at run time, so a change made by scrolling takes effect
            // from the next cycle.
            viewPager.postDelayed(autoRefreshRunnable, refreshTime);
        }
    };

    /**
     * Messages with what 0 come from the timer thread, and this handler moves the pager on the
     * main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler bannerHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    int position = viewPager.getCurrentItem();
                    // With 3 images, the pages go 0, 1 and 2 with animation, and then from 2 back
                    // to 0 without animation. With no images, size - 1 is -1, so the pager stays
                    // at 0.
                    if (position >= bannerImages.size() - 1) {//当当前页是最后一页时，将页面跳转到第一页
                        position = 0;
                        viewPager.setCurrentItem(position, false);
                    } else {
                        position++;
                        viewPager.setCurrentItem(position);//按顺序跳转
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initImage() {
        // The reply arrives at mNetHandler.
        IndexAPI.Welcom_img("2", "1", mNetHandler);
    }

    private void initData(boolean needBanner, boolean needLive) {
        // page is reset even when only the banner is requested, so the next load-more asks for
        // page 1.
        page = 1;
        if (needBanner) {
            initImage();
        }
        if (needLive) {
            getLiveData();
        }
    }

    private void getLiveData() {
        long now = System.currentTimeMillis();
        // Requests less than 1000 ms apart are dropped. For example, a call at t = 600 ms after
        // one at t = 0 sends nothing, while a call at t = 1000 ms goes through. The list was asked
        // for under a second before, so the spinner a pull turned on stops.
        if (now - preLiveQuestTime < 1000) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        preLiveQuestTime = now;
        IndexAPI.liveList(page + "", "100", "", "1", mNetHandler);
    }

    /**
     * Each reply rebuilds every image view and a new adapter. An empty list leaves the pager with
     * no pages.
     */
    private void updateBanner(final List<Welcome_img> list) {
        bannerImages = new ArrayList<>();
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                Glide.with(getActivity()).load(list.get(i).img).into(imageView);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The index is copied into a final local so the click listener can read this
                // item's href and title.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only items with a non-empty href open WebViewActivity and record the
                        // banner statistic. Other taps do nothing.
                        if (!TextUtils.isEmpty(list.get(finalI).href)) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", list.get(finalI).title);
                            intent.putExtra("pathString", list.get(finalI).href);
                            startActivity(intent);
                            Live_satistic_Api.hot_banner(getActivity());
                        }
                    }
                });
                bannerImages.add(imageView);
            }
        }
        bannerAdapter = new ViewPager_Adapter(bannerImages);
        viewPager.setAdapter(bannerAdapter);
        // The banner turns every 3 s from the first update on.
        if (timer == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    bannerHandler.sendEmptyMessage(0);
                }
            };
            // The first tick comes 3000 ms after the first banner update, then every 3000 ms after
            // that. The task runs on the timer's own thread, so it only sends a message.
            timer.schedule(task, 3000, 3000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only after a banner reply, so it may still be null here.
        if (timer != null) timer.cancel();
        mNetHandler.onDestory();
        mNetHandler = null;
    }

    /**
     * The holder is an inner class, so it can start activities and build Glide requests through
     * the enclosing fragment.
     */
    class LiveHolder extends RecyclerViewHolder<LiveListData> {
        @InjectView(R.id.nickname)
        TextView nickname;
        @InjectView(R.id.city)
        TextView city;
        @InjectView(R.id.member)
        TextView member;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.zhiye)
        TextView zhiye;
        @InjectView(R.id.head_icon)
        ImageView head_icon;
        @InjectView(R.id.img)
        ImageView imageView;
        @InjectView(R.id.dengji)
        ImageView dengji;
        @InjectView(R.id.level)
        ImageView level;
        @InjectView(R.id.layDivider)
        View layDivider;
        /**
         * This is set in each onBind and read by onClickUser, so a tap always uses the user of the
         * row currently bound.
         */
        private String memberId;

        public LiveHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBind(int position, LiveListData data) {
            super.onBind(position, data);
            // The first row hides its divider, and every other row shows one.
            layDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            UserData userData = data.user;
            memberId = userData.id;
            if (TextUtils.isEmpty(data.city)) {
                city.setText("来自火星");
            } else {
                city.setText(data.city);
            }

            title.setText(data.title);
            nickname.setText(userData.nickname);
            member.setText(data.audience);

            // Without an identity, the level badge is loaded from LEVEL_USER_TOP plus fv. With an
            // identity, a fixed drawable is shown instead.
            if (TextUtils.isEmpty(userData.identity)) {
                zhiye.setText("未知");
                GlideUtil.build(Fragment_list.this).load(level, NetConfig.URL.LEVEL_USER_TOP + userData.fv);
            } else {
                zhiye.setText(userData.identity);
                level.setImageResource(R.drawable.pic_grade_mark_v);
            }
            GlideUtil.build(Fragment_list.this).loadCircle(head_icon, userData.img, R.drawable.shape_drawable_default_circle);
            // Passing screenWidth sizes the main image to the full screen width.
            GlideUtil.build(getActivity()).load(imageView, data.avatar, R.drawable.shape_drawable_default, screenWidth);
            GlideUtil.build(Fragment_list.this).load(dengji, NetConfig.URL.LEVEL_USER + userData.fv);
        }

        @OnClick({R.id.head_icon})
        public void onClickUser() {
            // A row with no user id ignores taps on the head icon.
            if (!TextUtils.isEmpty(memberId)) {
                startActivity(new Intent(getContext(), Share_item_Activity.class).putExtra("id", memberId));
                Live_satistic_Api.hot_headIcon(getActivity());
            }
        }
    }
}
