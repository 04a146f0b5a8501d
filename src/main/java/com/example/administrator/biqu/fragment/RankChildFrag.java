/*
 * Loads a ranked share list for the type and action given in the arguments and shows it in a
 * pull-to-refresh ListView, where the user can open an item or follow its owner. ShareApi.share is
 * sent from onCreateView, onResume and each pull. The static handler sends every reply back to
 * this fragment. A follow reply marks mFollowItem as followed, and any other success rebuilds the
 * list through updateRank. Opening an item stores it in clickItem, so that onActivityResult can
 * apply the follow state returned by the detail screen.
 */
package com.example.administrator.biqu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.Share_item_Activity;
import com.example.administrator.biqu.adapter.RankAdapter;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.business.ShareApi;
import com.example.administrator.biqu.model.Model_share;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;

import java.util.List;

/**
 * 排行子Frag
 */
public class RankChildFrag extends BaseFragment {

    protected static final int ACTION_REQUEST_USER = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private String action;
    private String type;
    private Model_share clickItem;
    /**
     * Built with the fragment itself. It is the one handler for both list and follow requests,
     * which are told apart by requestAction.
     */
    private BiquHttpResponseHandler netHandler=new MyBiquHttpResponseHandler(this);
    private RankAdapter adapter;
    private Model_share mFollowItem;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must not be null. Both values go into ShareApi.share, and type also picks the
        // adapter mode in updateRank.
        action = args.getString("action");
        type = args.getString("type");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        listView = (ListView)view.findViewById(R.id.share_lv);
        // Requests the list as soon as the ListView exists. onResume requests it again, so the
        // first show sends it twice.
        initData();
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // The spinner stays on until the handler clears it, either on a success or on a
                // RANK_LIST failure.
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData()
    {
        ShareApi.share(type, action, netHandler);
    }

    @Override
    public void onDestroy()  {
        super.onDestroy();
        netHandler.onDestory();
        netHandler=null;
    }
    private void updateRank(final List<Model_share> shareList)
    {
        // An empty or null type gives mode 1; otherwise type must be a decimal integer, since
        // Integer.valueOf throws on other text. For example, "2" gives mode 2. Each successful
        // load builds a new adapter.
        adapter= new RankAdapter(getActivity(),shareList, TextUtils.isEmpty(type)?1:Integer.valueOf(type));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept so onActivityResult can update the follow flag of the item whose detail
                // screen was opened.
                clickItem= shareList.get(position);
                Intent intent= new Intent(getActivity(), Share_item_Activity.class);
                intent.putExtra("url", shareList.get(position).img);
                intent.putExtra("id", shareList.get(position).id);
                startActivityForResult(intent, ACTION_REQUEST_USER);
            }
        });
        adapter.setOnFollowClickListener(new RankAdapter.OnFollowClickListener() {
            @Override
            public void onFollow(Model_share item) {
                // Remembered so the FOLLOW reply knows which item to mark. A second tap before
                // that reply overwrites it.
                mFollowItem=item;
                IndexAPI.Addguanzhu(item.id, "", netHandler);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_REQUEST_USER && resultCode == Activity.RESULT_OK && data != null) {
            // An ACTION_FOLLOW of 0, or no extra at all, means no change. A value of 1 sets ftype
            // to 1, and any other non-zero value sets it to 0, so 2 gives 0.
            int followTye = data.getIntExtra("ACTION_FOLLOW", 0);
            if (followTye != 0) {
                // 如果关注状态发生改变了，刷新列表
                this.clickItem.ftype = followTye == 1 ? 1 : 0;
                adapter.notifyDataSetChanged();
            }
        }
    }

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<RankChildFrag>
    {

        public MyBiquHttpResponseHandler(RankChildFrag mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(RankChildFrag mReference,int requestAction, int code, String msg, Object data) {
            // FOLLOW replies only touch the follow item. Every other action is handled as a list
            // reply.
            if (requestAction == Coder.FOLLOW)
            {
                mReference.hideProgressDialog();
                if (mReference.mFollowItem!=null){
                    mReference.mFollowItem.ftype=1;
                    mReference. adapter.notifyDataSetChanged();
                }
            }
            else
            {
                mReference.swipeRefreshLayout.setRefreshing(false);
                // Data that is not a List keeps the current adapter, but the spinner is still
                // cleared above.
                if (data != null && data instanceof List)
                    mReference.updateRank((List<Model_share>) data);
            }
        }

        @Override
        public void onFailure(RankChildFrag mReference,int requestAction, int code, String msg) {
            mReference.toast(msg);
            // Only a RANK_LIST failure stops the refresh spinner. Other failures only show the
            // message.
            switch (requestAction)
            {
                case Coder.RANK_LIST:
                {
                    mReference.swipeRefreshLayout.setRefreshing(false);

                }break;
            }
        }
    }
}
