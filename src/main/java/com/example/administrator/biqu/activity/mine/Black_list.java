/*
 * Lists blacklisted members in a ListView backed directly by the list field, loading them with one
 * request in onCreate. Each row's remove button stores its item in removing, shows a progress
 * dialog and sends the removal. The success reply drops that item from list, and update redraws
 * the rows and the empty label. Replies come through one static handler, which tells the two
 * requests apart by action.
 */
package com.example.administrator.biqu.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.Black_model;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.views.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的界面------我的黑名单: the members this user blacklisted (type "3", as the profile's 拉黑 sends
 * it); 移除 takes one off the list.
 */
public class Black_list extends BaseActivity {
    /**
     * Sent with both the list request and the remove request, so removals act on the same list
     * that is shown.
     */
    private static final String TYPE = "3";

    private List<Black_model> list = new ArrayList<>();
    /**
     * The row whose removal is in flight. A second tap before the reply replaces it, and only the
     * last tapped row is then dropped locally.
     */
    private Black_model removing;
    private BaseAdapter adapter;
    private TextView txtEmpty;
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_list);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtEmpty = (TextView) findViewById(R.id.txtEmpty);
        // Reads list directly, so every change to list must be followed by update.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Black_model getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused; every view is bound again below, including a new remove
                // listener, so a recycled row shows and removes its own item.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.black_list_item, parent, false);
                }
                final Black_model item = list.get(position);
                GlideUtil.build(Black_list.this).loadCircle((ImageView) convertView.findViewById(R.id.head_icon),
                        item.img, R.drawable.shape_drawable_default_circle);
                // The level badge URL is LEVEL_USER followed by the item's fv value.
                GlideUtil.build(Black_list.this).load((ImageView) convertView.findViewById(R.id.dengji),
                        NetConfig.URL.LEVEL_USER + item.fv);
                ((TextView) convertView.findViewById(R.id.nickname)).setText(item.nickname);
                convertView.findViewById(R.id.btnRemove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removing = item;
                        showProgressDialog();
                        // The dialog is hidden by either the remove reply or any failure.
                        UserApi.black_remove(item.member_id, TYPE, "2", mNetHandler);
                    }
                });
                return convertView;
            }
        };
        ((ListView) findViewById(R.id.black_listview)).setAdapter(adapter);
        // The list is requested only once, here; nothing on this screen asks for more.
        UserApi.black_list(TYPE, "1", "100", mNetHandler);
    }

    private void update() {
        adapter.notifyDataSetChanged();
        // txtEmpty shows only while list is empty, whether after a load or after the last removal.
        txtEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNetHandler.onDestory();
        mNetHandler = null;
    }

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Black_list> {

        public MyBiquHttpResponseHandler(Black_list mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(Black_list mReference, int requestAction, int code, String msg, Object data) {
            if (requestAction == Coder.BLACK_LIST) {
                // Clearing first makes a reload replace the rows; a reply whose data is not a List
                // leaves the list empty and shows the empty label.
                mReference.list.clear();
                if (data instanceof List) mReference.list.addAll((List<Black_model>) data);
                mReference.update();
            } else if (requestAction == Coder.REMOVE_BlACK) {
                mReference.hideProgressDialog();
                // Removes that same object from list; if removing is null or no longer in the
                // list, list is unchanged but the message is still shown.
                mReference.list.remove(mReference.removing);
                mReference.update();
                mReference.toast(msg);
            }
        }

        @Override
        public void onFailure(Black_list mReference, int requestAction, int code, String msg) {
            // Covers failures of both requests; after a failed removal the row stays.
            mReference.hideProgressDialog();
            mReference.toast(msg);
        }
    }
}
