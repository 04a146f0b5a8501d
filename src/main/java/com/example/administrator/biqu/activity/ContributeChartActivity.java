/*
 * Shows a ranked contribution list for the id passed in the "mid" intent extra, with the top entry
 * repeated in a collapsing header. onCreate binds views, configures the toolbar and list, then
 * requests the list through UserApi with a response handler; pull-to-refresh repeats the same
 * request. On success the handler hides the progress indicators, puts the first entry in the
 * header and gives the whole list to the adapter. Empty or non-list data shows an empty page
 * instead. Tapping the header avatar or any row opens Share_item_Activity with that entry's id.
 */
package com.example.administrator.biqu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.adapter.RecyclerViewAdapter;
import com.example.administrator.biqu.adapter.RecyclerViewHolder;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.statistics.Living_statistic_Api;
import com.example.administrator.biqu.user.RankInfo;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.views.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ContributeChartActivity extends BaseActivity {


    @InjectView(R.id.tool_bar)
    Toolbar mToolbar;
    @InjectView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;

    @InjectView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private RecyclerViewAdapter mRecyclerViewAdapter;
    @InjectView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    @InjectView(R.id.imgAvatar)
    ImageView imgAvatar;
    @InjectView(R.id.txtName)
    TextView txtName;
    @InjectView(R.id.txtCount)
    TextView txtCount;

    /**
     * Id of the top-ranked entry, set only by updateHead; until a non-empty list arrives it stays
     * null and the header avatar click does nothing.
     */
    private String firstId;
    /**
     * The handler is given this activity and hands it back as mReference in its callbacks, which
     * is how the static handler reaches the views and adapter.
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);
    private String mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_chart);
        ButterKnife.inject(this);
        // The id is passed unchanged to UserApi on the first load and on every refresh.
        mid = getIntent().getStringExtra("mid");
        initView();
        initData();
        // The dialog is shown right after the request is issued; both onSuccess and onFailure hide
        // it.
        showProgressDialog();
    }

    private void initData() {
        UserApi.getContributeList(mid, mNetHandler);
    }

    /**
     * The response can arrive after the activity has started finishing, so the header is only
     * written while it is still active.
     */
    private void updateHead(RankInfo first) {
        if (!isFinishing()) {
            firstId = first.id;
            GlideUtil.build(this).loadCircle(imgAvatar, first.img, R.drawable.shape_drawable_default_circle);
            txtName.setText(first.nickname);
            txtCount.setText(first.num);
        }
    }

    private void initView() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCollapsingToolbar.setTitle(getString(R.string.contribute_chart));
        mCollapsingToolbar.setContentScrimColor(ContextCompat.getColor(getContext(), R.color.black_2));
        // With the expanded title transparent and the collapsed one white, the title only becomes
        // visible once the toolbar has collapsed.
        mCollapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
        mCollapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts empty; rows appear only when onSuccess passes a list to setDatas.
        List<RankInfo> ranks = new ArrayList<>();
        mRecyclerViewAdapter = new RecyclerViewAdapter<RankInfo, RankHolder>(getContext(), ranks, new RecyclerViewAdapter.OnViewHolderListener() {
            @Override
            public RecyclerViewHolder onCreate() {
                View view = getLayoutInflater().inflate(R.layout.activity_contribute_chart_item, null);
                return new RankHolder(view);
            }
        });
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener<RankInfo>() {
            @Override
            public void onItemClick(View view, int position, RankInfo item) {
                toUserInfo(item.getId());
            }

            @Override
            public void onItemLongClick(View view, int position, RankInfo item) {

            }
        });
        // A pull re-issues the same request; the spinner is stopped again in onSuccess or
        // onFailure.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                initData();
            }
        });
    }

    @OnClick(R.id.imgAvatar)
    public void onClick() {
        // Guards against taps before the first successful load, when there is no id to open.
        if (!TextUtils.isEmpty(firstId)) {
            toUserInfo(firstId);
        }
    }

    private void toUserInfo(String id) {
        // Called before every navigation to a user page, whether it comes from the header or a
        // row.
        Living_statistic_Api.control(ContributeChartActivity.this);
        startActivity(new Intent(getContext(), Share_item_Activity.class).putExtra("id",id));
    }

    /**
     * Binds one RankInfo to a row: rank marker, level badges, avatar, name, gender icon and count.
     */
    class RankHolder extends RecyclerViewHolder<RankInfo> {
        @InjectView(R.id.imgRank)
        ImageView imgRank;
        @InjectView(R.id.txtRank)
        TextView txtRank;
        @InjectView(R.id.imgAvatar)
        ImageView imgAvatar;
        @InjectView(R.id.txtName)
        TextView txtName;
        @InjectView(R.id.imgLevel)
        ImageView imgLevel;
        @InjectView(R.id.txtCount)
        TextView txtCount;
        @InjectView(R.id.imgSex)
        ImageView imgSex;
        @InjectView(R.id.imgLevelTop)
        ImageView imgLevelTop;

        public RankHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBind(int position, RankInfo data) {
            super.onBind(position, data);
            // The first three positions show a medal image and hide the text; from index 3 on the
            // text shows the 1-based rank, e.g. position 3 shows "4".
            imgRank.setVisibility(position < 3 ? View.VISIBLE : View.GONE);
            txtRank.setVisibility(position >= 3 ? View.VISIBLE : View.GONE);
            if (position < 3) {
                imgRank.setBackgroundResource(getRankResId(position));
            } else {
                txtRank.setText("" + (position + 1));
            }
            // Entries without an identity get a level badge loaded from LEVEL_USER_TOP plus fv;
            // any non-empty identity shows the fixed v mark instead.
            if(TextUtils.isEmpty(data.identity)) {
                GlideUtil.build(ContributeChartActivity.this).loadCircle(imgLevelTop,NetConfig.URL.LEVEL_USER_TOP+data.fv, R.drawable.shape_drawable_default_circle);
            }
            else {
                imgLevelTop.setImageResource(R.drawable.pic_grade_mark_v);
            }
            GlideUtil.build(ContributeChartActivity.this).loadCircle(imgAvatar, data.img, R.drawable.shape_drawable_default_circle);
            txtName.setText(data.nickname);
            // Only sex == 1 gets the male icon; every other value, including 0, gets the female
            // one.
            imgSex.setBackgroundResource(data.sex == 1 ? R.drawable.pic_gender_male : R.drawable.pic_gender_female);
            GlideUtil.build(ContributeChartActivity.this).load(imgLevel, NetConfig.URL.LEVEL_USER + data.fv);
            txtCount.setText(data.num);

        }
    }

    /**
     * Maps positions 0, 1 and 2 to the three medal drawables; any other position returns 0. onBind
     * only calls it for positions below 3.
     */
    public int getRankResId(int position) {
        int res = 0;
        switch (position) {
            case 0:
                res = R.drawable.pic_medal_first;
                break;
            case 1:
                res = R.drawable.pic_medal_second;
                break;
            case 2:
                res = R.drawable.pic_medal_third;
                break;

        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler's onDestory runs before the field is dropped.
        mNetHandler.onDestory();
        mNetHandler = null;
    }

    // Static so the handler does not hold an implicit reference to the activity
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<ContributeChartActivity> {

        public MyBiquHttpResponseHandler(ContributeChartActivity mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(ContributeChartActivity mReference, int requestAction, int code, String msg, Object data) {
            mReference.hideProgressDialog();
            mReference.mSwipeRefreshLayout.setRefreshing(false);
            // A null result or any non-List object is treated the same as an empty list.
            if (data == null || !(data instanceof List)) {
                mReference.showEmptyPage(mReference.getString(R.string.contribute_chart));
            } else {
                List<RankInfo> infos = (List<RankInfo>) data;
                if (infos.isEmpty()) {
                    mReference.showEmptyPage(mReference.getString(R.string.contribute_chart));
                } else {
                    mReference.hideEmptyPage();
                    // The first entry fills the header and also stays at position 0 of the list,
                    // where it shows the first medal.
                    mReference.updateHead(infos.get(0));
                    mReference.mRecyclerViewAdapter.setDatas(infos, true);
                }

            }

        }

        @Override
        public void onFailure(ContributeChartActivity mReference, int requestAction, int code, String msg) {
            // Failure clears both progress indicators, as success does, and shows the server
            // message as a toast; the list keeps whatever it showed before.
            mReference.hideProgressDialog();
            mReference.mSwipeRefreshLayout.setRefreshing(false);
            mReference.toast(msg);
        }
    }
}
