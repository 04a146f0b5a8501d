/*
 * Shows a grid of recommended accounts and follows the ones the user picks in one batch request.
 * The request is sent from onCreate; RECOMMEND_LIST responses fill the adapter, and a FOLLOW_BATCH
 * response closes the screen. Failures of either request only show the server message.
 */
package com.example.administrator.biqu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.adapter.RecommendActivity_Adapter;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.business.ShareApi;
import com.example.administrator.biqu.model.Model_search;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.views.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Recommend_Activity extends BaseActivity {
    @InjectView(R.id.gridview)
    GridView gridView;
    @InjectView(R.id.tijiao)
    Button tijiao;

    private RecommendActivity_Adapter adapter;
    private List<Model_search> list1 = new ArrayList<>();
    private List<String> list_id=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_activity);
        // Views must be injected before the grid receives its adapter; this call also binds the
        // back button to back().
        ButterKnife.inject(this);
        adapter = new RecommendActivity_Adapter(this);
        gridView.setAdapter(adapter);
        initData();
        initView();
    }

    private void initView() {
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking nobody closes the screen without sending a request.
                if (adapter != null) {
                    list_id = adapter.getID();
                    if(list_id.isEmpty()){
                        finish();
                    }else{
                        // The list's string form is stripped of its brackets to give a
                        // comma-separated id string. For example, ids 12 and 34 give "[12, 34]"
                        // and then "12, 34".
                        String keyword = list_id.toString();
                        if (keyword.contains("[") && keyword.contains("]")) {
                            keyword = keyword.substring(1, keyword.length() - 1);
                        }
                        // The screen stays open until the FOLLOW_BATCH response arrives.
                        ShareApi.follow_all(keyword, mNetHandler);
                    }
                }
            }
        });
    }

    private void initData() {
        IndexAPI.recommend_tuijian(mNetHandler);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the handler stops late responses from reaching this destroyed screen.
        mNetHandler.onDestory();
        mNetHandler = null;
    }

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Recommend_Activity> {

        public MyBiquHttpResponseHandler(Recommend_Activity mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(final Recommend_Activity mReference, int requestAction, int code, String msg, Object data) {
            if (requestAction == Coder.RECOMMEND_LIST) {
                // The instanceof test also rejects null. An empty list leaves the adapter as it
                // was.
                if (data != null && data instanceof List) {
                    List<Model_search> list = (List<Model_search>) data;
                    if (!list.isEmpty()) {
                        mReference.adapter.setList(list);
                    }
                }
            } else if (requestAction == Coder.FOLLOW_BATCH) {
                mReference.finish();
            }

        }

        @Override
        public void onFailure(Recommend_Activity mReference, int requestAction, int code, String msg) {
            // The screen stays open, so the user can press submit again after a failed follow.
            mReference.toast(msg);
        }
    }
}
