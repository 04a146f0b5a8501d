/*
 * Shows a paged list of gift records for a member, in one of two directions chosen by the "type"
 * extra, with a summary total at the top. Type() asks IndexAPI.shouli for page number page, 10
 * records at a time. Each Songli answer goes to updateType, which fills the header, passes the
 * list to the adapter and advances page. The endless scroll listener calls Type() again to load
 * the next page, and Receive_Holder binds each row.
 */
package com.example.administrator.biqu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.adapter.RecyclerViewAdapter;
import com.example.administrator.biqu.adapter.RecyclerViewHolder;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.Shouli;
import com.example.administrator.biqu.model.Songli;
import com.example.administrator.biqu.model.Sumcharm;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.utils.RecycleViewDivider;
import com.example.administrator.biqu.views.BaseActivity;
import com.example.administrator.biqu.views.RecyclerViewEndless.EndlessRecyclerOnScrollListener;

import java.text.DecimalFormat;
import java.util.List;

public class Receive_gift extends BaseActivity {
    private TextView nickname, num_qudou,shousong;
    private ImageView back;
    private RecyclerViewAdapter adapters;
    private RecyclerView listView;
    /**
     * The next page to request. It starts at 1 and only updateType raises it, so a failed request
     * asks for the same page on the next scroll.
     */
    private int page = 1;
    /**
     * Built when the activity is constructed, so it exists when onCreate calls initData and the
     * first request starts.
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receive_gift);
        initView();
        initData();
    }
    private void initData() {
        // A missing extra counts as 1. Any value other than 1 selects the other direction.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            nickname.setText("\u9001\u51fa");
        } else {
            nickname.setText("\u6536\u793c");
        }
        Type();
    }
    private void initView() {
        nickname = (TextView) findViewById(R.id.nickname);
        num_qudou = (TextView) findViewById(R.id.num_qudou);
        back = (ImageView) findViewById(R.id.back);
        listView = (RecyclerView) findViewById(R.id.receive_listview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shousong= (TextView) findViewById(R.id.shousong);
        // The adapter creates its rows through this listener, each a Receive_Holder over an
        // inflated share_songli layout.
        adapters = new RecyclerViewAdapter<Shouli, Receive_Holder>(this,
                new RecyclerViewAdapter.OnViewHolderListener() {
                    @Override
                    public Receive_gift.Receive_Holder onCreate() {
                        View view = getLayoutInflater().inflate(R.layout.share_songli, null);
                        return new Receive_gift.Receive_Holder(view);
                    }
                });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new RecycleViewDivider(this, 0));
        listView.setAdapter(adapters);
        listView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                Type();
            }

            @Override
            public void onSateChange(int sate) {
            }
        });
    }

    private void updateType(Songli songli) {
        Intent intent = getIntent();
        Sumcharm sumcharm = songli.member;
        // The type is read again from the intent with the same default, so the header matches the
        // title chosen in initData.
        int type = intent.getIntExtra("type", 1);
        if (type == 1) {
            // Counts over 100000 are shown in units of 10000 (W) with one decimal;
            // smaller ones are shown unchanged. Both fields must parse as int, or valueOf throws.
            if (Integer.valueOf(sumcharm.givenum) > 100000) {
                // For example, givenum "123456" gives 12.3456, which the ".0" pattern prints as
                // "12.3". A value of exactly 100000 goes to the plain branch and shows "100000".
                double inTenThousands = Integer.valueOf(sumcharm.givenum) / 10000.0;
                DecimalFormat decimalFormat = new DecimalFormat(".0");//保留1位小数
                num_qudou.setText(decimalFormat.format(inTenThousands) + "W\u8da3\u8c46");
                shousong.setText("\u8fd130\u5929\u7684\u9001\u793c\u8bb0\u5f55");
            } else {
                num_qudou.setText(sumcharm.givenum + "\u8da3\u8c46");
                shousong.setText("\u8fd130\u5929\u7684\u9001\u793c\u8bb0\u5f55");
            }
        } else {
            // Same scaling for the sumcharm total, e.g. "250000" gives 25.0, shown as "25.0".
            if (Integer.valueOf(sumcharm.sumcharm) > 100000) {
                double inTenThousands = Integer.valueOf(sumcharm.sumcharm) / 10000.0;
                DecimalFormat decimalFormat = new DecimalFormat(".0");//保留1位小数
                num_qudou.setText(decimalFormat.format(inTenThousands) + "W\u8da3\u7968");
                shousong.setText("\u8fd130\u5929\u7684\u6536\u793c\u8bb0\u5f55");
            } else {
                num_qudou.setText(sumcharm.sumcharm + "\u8da3\u7968");
                shousong.setText("\u8fd130\u5929\u7684\u6536\u793c\u8bb0\u5f55");
            }
        }
        List<Shouli> shouliList = songli.list;
        // The first page replaces the adapter's data; later pages are appended.
        adapters.setDatas(shouliList, page == 1);
        page++;
    }

    public void Type() {
        Log.e("type", "" + getIntent().getIntExtra("type", 1));
        // Type, page and a page size of 10 are sent as strings. A missing "id" extra becomes the
        // text "null" through concatenation with "".
        IndexAPI.shouli(getIntent().getIntExtra("type", 1) + "", page + "",
                10 + "", getIntent().getStringExtra("id")+"", mNetHandler);
    }

    /**
     * Not static, so it can pass Receive_gift.this to Glide.
     */
    class Receive_Holder extends RecyclerViewHolder<Shouli> {
        ImageView head_icon, sex, level;
        TextView num_cishu, num_qudou, num_id, nickname;

        public Receive_Holder(View itemView) {
            super(itemView);
            head_icon = (ImageView) itemView.findViewById(R.id.head_icon);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            sex = (ImageView) itemView.findViewById(R.id.sex);
            num_cishu = (TextView) itemView.findViewById(R.id.num_cishu);
            num_id = (TextView) itemView.findViewById(R.id.num_id);
            num_qudou = (TextView) itemView.findViewById(R.id.num_qudou);
            level = (ImageView) itemView.findViewById(R.id.level);
        }

        @Override
        public void onBind(int position, Shouli data) {
            super.onBind(position, data);
            nickname.setText(data.nickname);
            // "1" shows the male icon; any other value shows the female icon.
            if (data.sex.equals("1")) {
                sex.setImageResource(R.drawable.pic_gender_male);
            } else {
                sex.setImageResource(R.drawable.pic_gender_female);
            }
            Glide.with(Receive_gift.this).load(data.img).into(head_icon);
            num_id.setText(data.addtime);
            num_cishu.setText("X" + data.cvalue);
            // With an empty identity, the level image is loaded from LEVEL_USER_TOP with fv
            // appended. Otherwise a fixed mark drawable is shown.
            if (TextUtils.isEmpty(data.identity)) {
                Glide.with(Receive_gift.this).load(NetConfig.URL.LEVEL_USER_TOP + data.fv).into(level);
            } else {
                level.setImageResource(R.drawable.pic_grade_mark_v);
            }
            // The row value is num times price, e.g. num "3" and price "20" show 60. Both must
            // parse as int, or parseInt throws.
            num_qudou.setText((Integer.parseInt(data.num)
                    * Integer.parseInt(data.price)) + "\u8da3\u8c46");
        }
    }

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Receive_gift> {
        public MyBiquHttpResponseHandler(Receive_gift reference) {
            super(reference);
        }
        @Override
        public void onSuccess(Receive_gift reference, int requestAction, int code, String msg, Object data) {
            // Every successful Songli answer goes to updateType, whatever the request action.
            if (data != null && data instanceof Songli) {
                reference.updateType((Songli) data);
            }
        }

        @Override
        public void onFailure(Receive_gift reference, int requestAction, int code, String msg) {
            // page is not advanced here, so the next scroll repeats the failed page.
            reference.toast(msg);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the handler, as Personal_data does, before the field is dropped.
        mNetHandler.onDestory();
        mNetHandler=null;
    }
}
