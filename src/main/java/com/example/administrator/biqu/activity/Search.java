/*
 * Runs a search screen: an empty or blank key shows a grid of recommended users, and any other key
 * shows user search results that load page by page as the list scrolls. Every reply comes back
 * through MyBiquHttpResponseHandler and is dispatched by its request action. netHandler carries
 * the recommend list and follow requests, while searchHandler carries only searches and is swapped
 * for a new one on each page 1 search. The fields curPage, preKey, openedItem,
 * mRecommendFollowItem and mSearchFollowItem are shared by the listeners, the holders and the
 * handler. Changes made on the detail screen come back through onActivityResult.
 */
package com.example.administrator.biqu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.adapter.Recommend_Adapter;
import com.example.administrator.biqu.adapter.RecyclerViewAdapter;
import com.example.administrator.biqu.adapter.RecyclerViewHolder;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.business.SearchApi;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.Model_search;
import com.example.administrator.biqu.model.Search_item;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.statistics.Live_satistic_Api;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.views.BaseActivity;
import com.example.administrator.biqu.views.RecyclerViewEndless.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class Search extends BaseActivity {
    /**
     * Request code for the detail screen; onActivityResult acts only on results carrying this
     * code.
     */
    protected static final int ACTION_REQUEST_USER = 1;

    @InjectView(R.id.input)
    EditText input;


    @InjectView(R.id.gridview)
    GridView gridview;
    @InjectView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @InjectView(R.id.txtTips)
    TextView txtTips;


    /**
     * Backs the recommend grid; the handler fills it with at most 8 entries.
     */
    private Recommend_Adapter recommendAdapter;

    private RecyclerViewAdapter<Search_item, SearchHolder> mRecyclerViewAdapter;

    /**
     * Carries the recommend list request and every follow request, so one FOLLOW reply handler
     * serves both lists.
     */
    private BiquHttpResponseHandler netHandler = new MyBiquHttpResponseHandler(this);
    /**
     * Takes the search replies alone; each page 1 search replaces it.
     */
    private BiquHttpResponseHandler searchHandler = new MyBiquHttpResponseHandler(this);

    /**
     * The search row whose detail screen was opened last, so onActivityResult knows which row to
     * update.
     */
    private Search_item openedItem;

    /**
     * Next page to ask for; 1 means a fresh search whose reply replaces the rows instead of
     * appending them.
     */
    private int curPage;

    /**
     * At most one of these two is meant to be set when a FOLLOW reply arrives; the reply updates
     * whichever is set, checking the recommend item first.
     */
    private Model_search mRecommendFollowItem;
    private Search_item mSearchFollowItem;

    /**
     * Last key seen by the text watcher.
     */
    private String preKey;


    @InjectView(R.id.back)
     ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        ButterKnife.inject(this);
        initView();



        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    /**
     * Wires the grid, the result list, endless scrolling and the text watcher to the shared search
     * state, then asks for the recommend list.
     */
    private void initView() {
        recommendAdapter = new Recommend_Adapter(getContext());
        gridview.setAdapter(recommendAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mRecommendFollowItem = recommendAdapter.getItem(position);
                // A tap on a recommended user already marked followed sends nothing; the item is
                // still stored, though no request is made.
                if (mRecommendFollowItem != null && mRecommendFollowItem.isFollow == false) {
                    showProgressDialog();
                    IndexAPI.Addguanzhu(mRecommendFollowItem.id, "100", netHandler);
                }
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);//这里用线性显示 类似于listview
        mRecyclerView.setHasFixedSize(true);

        List<Search_item> searchItems = new ArrayList<>();


        mRecyclerViewAdapter = new RecyclerViewAdapter<Search_item,
                SearchHolder>(getContext(), searchItems, new RecyclerViewAdapter.OnViewHolderListener<SearchHolder>() {
            @Override
            public SearchHolder onCreate() {
                View view = getLayoutInflater().inflate(R.layout.search_item, null);//此处导入的是你listview每项的布局文件
                return new SearchHolder(view);
            }

        });

        mRecyclerView.setAdapter(mRecyclerViewAdapter);


        mRecyclerViewAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener<Search_item>() {
            @Override
            public void onItemClick(View v, int index, Search_item item) {
                // Kept so a follow change returned by the detail screen can be written onto this
                // row.
                openedItem=item;
                Intent intent = new Intent(Search.this, Share_item_Activity.class);
                intent.putExtra("url", item.img);
                intent.putExtra("id", item.id);
                startActivityForResult(intent, ACTION_REQUEST_USER);

                //热门搜索内用户头像点击量
                Live_satistic_Api.search_Icon(Search.this);
            }

            @Override
            public void onItemLongClick(View v, int index, Search_item item) {


            }
        });

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Ignores the listener's page number and uses curPage, which the handler advances
                // after each list reply.
                search();
            }

            @Override
            public void onSateChange(int scrollState) {
                Log.i("test", "state:" + scrollState);
                // Dragging the results closes the keyboard so it stops covering the list.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideInput();
                }
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each accepted change clears the rows and restarts at page 1, so the reply
                // replaces the list instead of adding to it.
                if (!s.equals(preKey)) {
                    if (mRecyclerViewAdapter != null) {
                        mRecyclerViewAdapter.clear();
                    }
                    preKey = s.toString();
                    curPage = 1;
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /*推荐关注接口*/
        SearchApi.search_tuijian(netHandler);

    }

    /**
     * Setting curPage to 1 before search() makes it discard pending replies and treat the reply as
     * a fresh first page.
     */
    @OnClick(R.id.click_search)
    public void setSearch() {
        //隐藏键盘
        hideInput();
        //推荐或者搜索
        curPage = 1;
        search();
    }

    /**
     * A key that is empty or only whitespace shows the recommend grid and sends no request.
     * Otherwise it asks for page curPage with 10 rows per page. A page 1 search first drops the
     * replies still due to earlier searches.
     */
    public void search() {
        String key = input.getText().toString().trim();
        if (curPage == 1) {
            searchHandler.onDestory();
            searchHandler = new MyBiquHttpResponseHandler(this);
        }
        if (TextUtils.isEmpty(key)) {
            toRecommendUI();
        } else {
            SearchApi.search(key, "" + curPage, "10", searchHandler);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave the list untouched.
        if (requestCode == ACTION_REQUEST_USER && resultCode == Activity.RESULT_OK && data != null) {
            int followTye = data.getIntExtra("ACTION_FOLLOW", 0);
            // An ACTION_FOLLOW of 0 (also the default when the extra is missing) means no change;
            // 1 sets ftype to 1 and any other value, for example 2, sets it to 0.
            if (followTye != 0 && openedItem != null) {
                openedItem.ftype = (followTye == 1 ? 1 : 0);
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Closes the soft keyboard through the search box's window token.
     */
    private void hideInput() {
        InputMethodManager imm;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /**
     * Shows the recommend grid with its tip and hides the results.
     */
    private void toRecommendUI() {
        mRecyclerView.setVisibility(View.GONE);
        gridview.setVisibility(View.VISIBLE);
        txtTips.setVisibility(View.VISIBLE);
        txtTips.setText("你可能会喜欢");
    }

    /**
     * Shows the results and hides both the grid and the tip.
     */
    private void toSearchUI() {
        mRecyclerView.setVisibility(View.VISIBLE);
        txtTips.setVisibility(View.GONE);
        gridview.setVisibility(View.GONE);

    }

    /**
     * Hides both lists and shows the no-result tip.
     */
    private void toSearchEmptyUI() {
        mRecyclerView.setVisibility(View.GONE);
        txtTips.setVisibility(View.VISIBLE);
        gridview.setVisibility(View.GONE);
        txtTips.setText("无结果");

    }

    /**
     * Both handlers are shut down and nulled so replies that are still due are not delivered to
     * this finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        netHandler.onDestory();
        netHandler = null;
        searchHandler.onDestory();
        searchHandler = null;
    }

    /**
     * One search result row; bindItem is the row's current user, and a follow tap acts on it.
     */
    class SearchHolder extends RecyclerViewHolder<Search_item> {

        @InjectView(R.id.head_icon)
        ImageView head_icon;
        @InjectView(R.id.guanzhu)
        ImageView guanzhu;
        @InjectView(R.id.nickname)
        TextView nickname;
        @InjectView(R.id.dengji)
        ImageView dengji;
        @InjectView(R.id.sex)
        ImageView sex;
        @InjectView(R.id.image_level)
        ImageView imgLevel;

        //本行绑定的用户
        Search_item bindItem;

        public SearchHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Fills the row from the item: the avatar, a level badge built as LEVEL_USER plus fv, the
         * nickname, the follow button and the gender icon.
         */
        @Override
        public void onBind(int postition, Search_item searchItem) {
            super.onBind(postition, searchItem);
            bindItem = searchItem;
            GlideUtil.build(Search.this).loadCircle(head_icon, searchItem.img, R.drawable.shape_drawable_default_circle);
            GlideUtil.build(Search.this).load(dengji, NetConfig.URL.LEVEL_USER + searchItem.fv);
            // A user with no identity gets a level image from LEVEL_USER_TOP plus fv; any identity
            // shows the fixed mark instead.
            if (TextUtils.isEmpty(searchItem.identity)) {
                GlideUtil.build(Search.this).loadCircle(imgLevel, NetConfig.URL.LEVEL_USER_TOP + searchItem.fv, R.drawable.shape_drawable_default_circle);
            } else {
                imgLevel.setImageResource(R.drawable.pic_grade_mark_v);
            }
            nickname.setText(searchItem.nickname);
            // The follow button is swapped for the other drawable when the user is already
            // followed (ftype 1) or is the logged-in member.
            guanzhu.setImageResource(searchItem.ftype == 1 || searchItem.id.equals(LoginManager.getMemberId()) ? R.drawable.btn_into_contribution_list : R.drawable.btn_follow);
            // Only sex 1 picks the male icon; every other value, 0 included, shows the female one.
            sex.setImageResource(searchItem.sex == 1 ? R.drawable.pic_gender_male : R.drawable.pic_gender_female);
        }

        @OnClick(R.id.guanzhu)
        public void onFollow() {
            mSearchFollowItem = bindItem;
            // The FOLLOW reply checks the recommend item first, so it is cleared here to let the
            // reply update this search row.
            mRecommendFollowItem = null;
            if (mSearchFollowItem != null && mSearchFollowItem.ftype != 1) {
                showProgressDialog();
                IndexAPI.Addguanzhu(mSearchFollowItem.id, "", netHandler);
            }
        }
    }


    /**
     * Receives replies for this screen and sorts them by request action: recommend list, user
     * search, or follow.
     */
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Search> {

        public MyBiquHttpResponseHandler(Search mReference) {
            super(mReference);
        }

        /**
         * Each branch casts data only after checking that it is a non-null List; replies with any
         * other action are ignored.
         */
        @Override
        public void onSuccess(Search mReference, int requestAction, int code, String msg, Object data) {
            if (requestAction == Coder.GET_RECOMMEND) {//推荐关注
                if (data != null && data instanceof List) {
                    List<Model_search> recommendFollowItems = (List<Model_search>) data;
                    mReference.toRecommendUI();
                    // Keeps the first 8 recommendations, so 12 items show as indices 0 to 7.
                    if (recommendFollowItems.size() > 8) {
                        recommendFollowItems = recommendFollowItems.subList(0, 8);
                    }
                    mReference.recommendAdapter.setDatas(recommendFollowItems);
                }
            } else if (requestAction == Coder.SEARCH_USER) {//搜索用户
                if (data != null && data instanceof List) {
                    mReference.toSearchUI();
                    List<Search_item> users = (List<Search_item>) data;
                    // An empty page switches to the empty view only when no rows exist yet; on
                    // later pages the rows already loaded stay visible.
                    if (users.isEmpty()) {
                        if (mReference.mRecyclerViewAdapter.getItemCount() == 0) {
                            mReference.toSearchEmptyUI();
                        }
                    }
                    // Only page 1 passes true to setDatas. The page counter advances after every
                    // list response of the current key, so the next scroll-triggered load asks
                    // for the following page, e.g. 1 then 2.
                    mReference.mRecyclerViewAdapter.setDatas(users, mReference.curPage == 1);
                    mReference.curPage++;
                } else {
                    if (mReference.mRecyclerViewAdapter.getItemCount() == 0) {
                        mReference.toSearchEmptyUI();
                    }
                }
            } else if (requestAction == Coder.FOLLOW) {//关注用户
                mReference.hideProgressDialog();
                // The item set by the last tap decides which list gets marked followed and
                // redrawn.
                if (mReference.mRecommendFollowItem != null) {
                    mReference.mRecommendFollowItem.isFollow = true;
                    mReference.recommendAdapter.notifyDataSetChanged();

                    //关注虫虫个数
                    Live_satistic_Api.search_recommend_focus(mReference);

                } else if (mReference.mSearchFollowItem != null) {
                    mReference.mSearchFollowItem.ftype = 1;
                    mReference.mRecyclerViewAdapter.notifyDataSetChanged();

                    //关注虫虫个数
                    Live_satistic_Api.search_focus(mReference);
                }
            }
        }

        @Override
        public void onFailure(Search mReference, int requestAction, int code, String msg) {
            mReference.hideProgressDialog();
            mReference.toast(msg);
        }
    }

}
