/*
 * Shows the fans of the member whose id came in the "id" extra, ten per request, loading the next
 * page as the RecyclerView scrolls to its end. Each row can follow or unfollow its member; the
 * tapped row is kept in mFollowItem and its ftype is set when the reply arrives. Tapping a row
 * opens the member's screen for a result, and any changed follow state sent back is written onto
 * the row kept in click_Fensi_item. All requests reply through one static handler, which separates
 * follow replies from list pages by request action.
 */
package com.example.administrator.biqu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.Share_item_Activity;
import com.example.administrator.biqu.adapter.Fcouss_Adapter;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.model.Mine_fensi;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.views.BaseActivity;
import com.example.administrator.biqu.views.RecyclerViewEndless.EndlessRecyclerOnScrollListener;

import java.util.List;

public class Fensi extends BaseActivity {
    /**
     * Request code for the member screen; onActivityResult only acts on results for this code.
     */
    protected static final int ACTION_REQUEST_USER = 1;
    private ImageView back;
    private RecyclerView listView;
    private TextView nickname;
    private Fcouss_Adapter adapter;

    /**
     * Number of the next page to ask for. It grows only when a non-empty page arrives, so an empty
     * or failed page is asked for again with the same number on the next scroll.
     */
    private int page = 0;

    /**
     * Row whose follow or unfollow request is in flight; each new tap replaces it.
     */
    private Mine_fensi mFollowItem;
    /**
     * Row last opened for the member screen; it is updated when that screen returns.
     */
    private Mine_fensi click_Fensi_item;

    private LinearLayoutManager layoutManager;

    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guanzhu);
        initView();
        initData();
    }

    private void initData() {
        // Page 1 makes the first reply replace the adapter's rows rather than append to them.
        page = 1;
        nickname.setText("粉丝");
        liebiao();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {

        listView = (RecyclerView) findViewById(R.id.listView);
        nickname = (TextView) findViewById(R.id.nickname);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new Fcouss_Adapter(this);
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listView.setAdapter(adapter);
        adapter.setOnFollowClickListener(new Fcouss_Adapter.OnFollowClickListener() {
            @Override
            public void onClick(Mine_fensi item, boolean toFollow) {
                //保存当前点击了关注状态的Item
                showProgressDialog();
                // The row is kept for the reply; the progress dialog shown above is hidden by the
                // follow reply or by any failure.
                mFollowItem = item;
                if (toFollow) {
                    UserApi.follow(item.member_id, null, mNetHandler);
                } else {
                    UserApi.unfllow(item.member_id, mNetHandler);
                }
            }
        });
        adapter.setOnItemClickListener(new Fcouss_Adapter.OnItemClickListener() {
            @Override
            public void onClick(Mine_fensi mine_fansi) {
                click_Fensi_item = mine_fansi;
                Intent intent = new Intent(Fensi.this, Share_item_Activity.class);
                intent.putExtra("id", mine_fansi.member_id);
                startActivityForResult(intent, ACTION_REQUEST_USER);
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        // The listener's currentPage is ignored; the page field decides what is requested.
        listView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                liebiao();
            }

            @Override
            public void onSateChange(int sate) {

            }
        });
    }

    //请求粉丝列表
    public void liebiao() {
        // Sends the current page as a string with a page size of "10", for the member id taken
        // from the launching intent.
        IndexAPI.fensi("2", getIntent().getStringExtra("id"), page + "", "10", mNetHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_REQUEST_USER && resultCode == RESULT_OK && data != null) {
            // ACTION_FOLLOW 1 means now followed; any other non-zero value means not followed; 0
            // or a missing value means no change. Example: a value of 2 sets ftype to 0.
            int followTye = data.getIntExtra("ACTION_FOLLOW", 0);
            if (followTye != 0 && click_Fensi_item != null) {
                // Updates the row that was opened for the detail screen; a screen recreated
                // meanwhile has no such row and shows the list it reloaded.
                click_Fensi_item.ftype = followTye == 1 ? 1 : 0;
                adapter.notifyDataSetChanged();
            }
        }
    }

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Fensi> {

        public MyBiquHttpResponseHandler(Fensi mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(Fensi mReference, int requestAction, int code, String msg, Object data) {
            // The reply's action decides ftype, not the state shown on the row: FOLLOW sets 1 and
            // UNFOLLOW sets 0.
            if (requestAction == Coder.FOLLOW ||
                    requestAction == Coder.UNFOLLOW) {
                if (mReference.mFollowItem != null) {
                    //2中情况：关注和取消关注需要改变关注状态
                    mReference.mFollowItem.ftype = requestAction == Coder.FOLLOW ? 1 : 0;
                    mReference.adapter.notifyDataSetChanged();
                }
                mReference.hideProgressDialog();
            } else {
                // Every other reply is treated as a list page. Example: page 1 arrives, setList
                // replaces the rows and page becomes 2; the next scroll asks for page 2, addList
                // appends it and page becomes 3.
                if (data != null && data instanceof List) {
                    List<Mine_fensi> list = (List<Mine_fensi>) data;
                    if (!list.isEmpty()) {
                        if (mReference.page == 1) {
                            mReference.adapter.setList(list);
                        } else {
                            mReference.adapter.addList(list);
                        }
                        mReference.page++;
                    }
                }
            }
        }

        @Override
        public void onFailure(Fensi mReference, int requestAction, int code, String msg) {
            // Any failure, whether of a list or a follow request, hides the dialog and shows the
            // message; the row keeps its old state.
            mReference.hideProgressDialog();
            mReference.toast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNetHandler.onDestory();
        mNetHandler = null;
    }

}
