/*
 * Lists notices page by page in a RecyclerView, loading more on scroll and restarting from page 1
 * on pull-to-refresh. initData sends ShareApi.News_info for the current Page. The reply handler
 * passes a non-empty Infor_list.list to the generic RecyclerViewAdapter, which builds one
 * InforHolder per row through the OnViewHolderListener given in initView. Page is shared between
 * the scroll listener, the refresh listener and the handler, and it advances only when a reply
 * brings rows.
 */
package com.example.administrator.biqu.activity.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.adapter.Info_Adapters;
import com.example.administrator.biqu.adapter.RecyclerViewAdapter;
import com.example.administrator.biqu.adapter.RecyclerViewHolder;
import com.example.administrator.biqu.business.ShareApi;
import com.example.administrator.biqu.model.Infor_list;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.user.Infor;
import com.example.administrator.biqu.views.BaseActivity;
import com.example.administrator.biqu.views.RecyclerViewEndless.EndlessRecyclerOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.List;

public class Information_new extends BaseActivity {

    private RecyclerView listView;
    private RecyclerViewAdapter adapters;
    private ImageView back;
    private Info_Adapters adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page to request; refresh resets it to 1, and each non-empty reply increments it.
     */
    private int Page = 1;


    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Information_new> {
        public MyBiquHttpResponseHandler(Information_new main) {
            super(main);
        }

        @Override
        public void onSuccess(Information_new reference, int requestAction, int code, String msg, Object data) {
            if (data != null && data instanceof Infor_list) {
                Infor_list inforList = (Infor_list) data;
                List<Infor> list = inforList.list;
                // An empty page leaves Page unchanged, so the next scroll sends the same page
                // number again.
                if (!list.isEmpty()) {
                    // Whether this was page 1 is computed before the increment; after pages 1 and
                    // 2 Page holds 3, a refresh sets it to 1, and the reply is passed with true
                    // and leaves Page at 2.
                    reference.adapters.setDatas(list, reference.Page == 1);
                    reference.Page++;
                }
            }
        }

        @Override
        public void onFailure(Information_new reference, int requestAction, int code, String msg) {

            reference.toast(msg);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_new);
        initView();
        initData();
        // The listener is attached after initView, because swipeRefreshLayout is found there.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page must be reset before the request is sent, or the refresh would ask for
                // whatever page is next.
                Page = 1;
                initData();
                // The spinner is cleared as soon as the request is sent, not when the reply
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initData() {
        // The page size is 10.
        ShareApi.News_info("0", "" + Page, "10", mNetHandler);
    }

    private void initView() {
        listView = (RecyclerView) findViewById(R.id.info_listview);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        // The adapter asks this listener for a new holder whenever it needs one, and each holder
        // inflates one information_it row.
        adapters = new RecyclerViewAdapter(this, new RecyclerViewAdapter.OnViewHolderListener() {

            @Override
            public RecyclerViewHolder onCreate() {
                View view = getLayoutInflater().inflate(R.layout.information_it, null);
                return new InforHolder(view);
            }

        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapters);
        // Scrolling near the end sends initData, which uses the Page field; the currentPage
        // argument is not used.
        listView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                initData();
            }

            @Override
            public void onSateChange(int sate) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNetHandler.onDestory();
        mNetHandler = null;
    }

    /**
     * Binds one Infor to a row, showing its content and add time.
     */
    class InforHolder extends RecyclerViewHolder<Infor> {
        TextView info_news, time, nick;
        ImageView head_icon;

        public InforHolder(View itemView) {
            super(itemView);
            head_icon = (ImageView) itemView.findViewById(R.id.head_icon);
            time = (TextView) itemView.findViewById(R.id.time);
            nick = (TextView) itemView.findViewById(R.id.nick);
        }

        @Override
        public void onBind(int position, Infor data) {
            super.onBind(position, data);
            // addtime is seconds, multiplied by 1000 to give milliseconds and formatted with the
            // month and day; "86400" becomes "01-02 00:00" under UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            String t = sdf.format(Long.parseLong(data.addtime) * 1000);
            time.setText(t);
            nick.setText(data.content);
        }
    }
}
