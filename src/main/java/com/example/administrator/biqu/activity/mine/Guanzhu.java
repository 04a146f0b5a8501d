/*
 * Shows a paged list of Mine_fensi entries fetched for the member id passed in the launching
 * Intent's "id" extra, and lets the viewer follow or unfollow each entry. onCreate runs initView,
 * which wires the RecyclerView, the adapter callbacks and the endless-scroll listener, and then
 * initData, which requests the first page. Every reply arrives in the one static handler and is
 * routed by requestAction. Follow and unfollow results set ftype on mFollowItem, and list replies
 * replace or extend the adapter's rows. Tapping a row opens Share_item_Activity for a result, and
 * the follow state it returns is written onto mine_fensi.
 */
package com.example.administrator.biqu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.Share_item_Activity;
import com.example.administrator.biqu.adapter.Fcous_Adapter;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.model.Mine_fensi;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.views.BaseActivity;
import com.example.administrator.biqu.views.RecyclerViewEndless.EndlessRecyclerOnScrollListener;

import java.util.List;

public class Guanzhu extends BaseActivity {

    protected static final int ACTION_REQUEST_USER = 0x01;
    private ImageView back;
    private TextView nickname;
    private RecyclerView listView;
    private LinearLayoutManager layoutManager;
    private Fcous_Adapter adapter;
    /**
     * Number of the next page to request; it starts at 1 and moves on only after a non-empty page
     * has arrived.
     */
    private int page = 1;

    /**
     * Entry whose follow button was tapped last; follow and unfollow replies write their result
     * onto it, so it must be set before the request goes out.
     */
    private Mine_fensi mFollowItem;
    /**
     * Entry that was opened in Share_item_Activity; onActivityResult writes the returned follow
     * state onto it.
     */
    private Mine_fensi mine_fensi;

    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    /**
     * Being a static nested class, it holds no implicit reference to the activity; each callback
     * receives the activity as reference instead.
     */
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Guanzhu> {
        public MyBiquHttpResponseHandler(Guanzhu main) {
            super(main);
        }

        @Override
        public void onSuccess(Guanzhu reference, int requestAction, int code, String msg, Object data) {
            reference.hideProgressDialog();
            // 5011: follow done, 5040: unfollow done
            if (requestAction == Coder.FOLLOW) {
                reference.mFollowItem.ftype = 1;
                reference.adapter.notifyDataSetChanged();
            } else if (requestAction == Coder.UNFOLLOW) {
                reference.mFollowItem.ftype = 0;
                reference.adapter.notifyDataSetChanged();
            } else if (data != null && data instanceof List) {
                List<Mine_fensi> list = (List<Mine_fensi>) data;

                // An empty page leaves both the rows and page unchanged, so the next scroll
                // requests the same page number again.
                if (!list.isEmpty()) {
                    // Page 1 replaces the rows, while later pages are appended; page is read
                    // before it is incremented, so after pages 1 and 2 have loaded it holds 3.
                    if (reference.page == 1) {
                        reference.adapter.setList(list);
                    } else {
                        reference.adapter.addList(list);
                    }
                    reference.page++;
                }
            }
        }

        @Override
        public void onFailure(Guanzhu reference, int requestAction, int code, String msg) {
            reference.toast(msg);
            reference.hideProgressDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guanzhu);
        // initView must run first, because initData's request and the reply handler both use the
        // views and the adapter created there.
        initView();
        initData();
    }

    private void initData() {
        nickname.setText("关注");
        liebiao();
        page = 1;
    }

    private void initView() {

        listView = (RecyclerView) findViewById(R.id.listView);
        nickname = (TextView) findViewById(R.id.nickname);
        back = (ImageView) findViewById(R.id.back);

        adapter = new Fcous_Adapter(this);
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setAdapter(adapter);
        adapter.setOnFollowClickListener(new Fcous_Adapter.OnFollowClickListener() {
            @Override
            public void onClick(Mine_fensi item, boolean toFollow) {
                // The clicked item is stored before the call, because the reply carries only the
                // action code and updates whichever item is stored here.
                mFollowItem = item;
                if (toFollow) {
                    UserApi.follow(item.member_id, null, mNetHandler);
                } else {
                    UserApi.unfllow(item.member_id, mNetHandler);
                }
                showProgressDialog();
            }
        });

        adapter.setOnItemClickListener(new Fcous_Adapter.OnItemClickListener() {
            @Override
            public void onClick(Mine_fensi item) {
                mine_fensi = item;
                Intent intent = new Intent(Guanzhu.this, Share_item_Activity.class);
                intent.putExtra("id", item.member_id);
                startActivityForResult(intent, ACTION_REQUEST_USER);
            }

            @Override
            public void onLongClick(int position) {
            }
        });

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

    public void liebiao() {
        // The member id is read from the launching Intent on every call, and the page number is
        // sent as text.
        IndexAPI.fensi("1", getIntent().getStringExtra("id"), page+"", "10", mNetHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is released before its field is cleared.
        mNetHandler.onDestory();
        mNetHandler = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_REQUEST_USER && resultCode == RESULT_OK && data != null) {
            // An extra of 0 or no extra means nothing changed; 1 marks the entry as followed, and
            // any other non-zero value (for example 2) sets ftype to 0.
            int followTye = data.getIntExtra("ACTION_FOLLOW", 0);
            if (followTye != 0 && mine_fensi != null){
                mine_fensi.ftype = followTye == 1 ? 1 : 0;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
