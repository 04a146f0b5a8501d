/*
 * Lists the user's recharge records, ten per page, in a vertical list with dividers. onCreate
 * builds the list and asks for page 1. When scrolling nears the end, the endless scroll listener
 * calls initData again with the same page counter. The response handler gives the rows to the
 * adapter along with whether page was 1, then moves page forward, so page always names the next
 * page to fetch. Recharge_Holder turns each record into its row of text.
 */
package com.example.administrator.biqu.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.adapter.RecyclerViewAdapter;
import com.example.administrator.biqu.adapter.RecyclerViewHolder;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.model.Charge_recode;
import com.example.administrator.biqu.model.Recharge_list;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.utils.RecycleViewDivider;
import com.example.administrator.biqu.views.BaseActivity;
import com.example.administrator.biqu.views.RecyclerViewEndless.EndlessRecyclerOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.List;

public class Recharge extends BaseActivity{
    private RecyclerView listView;
    private RecyclerViewAdapter adapters;
    private List<Charge_recode> list;
    private ImageView back;
    /**
     * Next page to request, starting at 1. It moves forward only after a list response arrives, so
     * a failed or non-list response makes the next load ask for the same page again.
     */
    private int page=1;
    /**
     * 网络请求回调
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        initView();
        initData();
    }
    /**
     * Sends the current page and a page size of "10", both as strings. The reply goes to
     * mNetHandler, whose onSuccess advances page.
     */
    private void initData() {
        IndexAPI.recharge(page+"","10",mNetHandler );
    }
    private void initView(){
        listView=(RecyclerView)findViewById(R.id.listview_news);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each row inflates charge_item with no parent and wraps it in a Recharge_Holder, which
        // binds one Recharge_list record.
        adapters=new RecyclerViewAdapter<Recharge_list, RecyclerViewHolder<Recharge_list>>(this, new RecyclerViewAdapter.OnViewHolderListener<RecyclerViewHolder<Recharge_list>>() {
            @Override
            public RecyclerViewHolder<Recharge_list> onCreate() {
                View view = getLayoutInflater().inflate(R.layout.charge_item, null);
                return new Recharge_Holder(view);
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(mLayoutManager);
        listView.setAdapter(adapters);
        listView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        // onLoadMore ignores currentPage and relies on this activity's page field, which only the
        // success handler advances.
        listView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onSateChange(int sate) {

            }

            @Override
            public void onLoadMore(int currentPage) {
                initData();
            }
        });
    }
    class Recharge_Holder extends RecyclerViewHolder<Recharge_list>{
        TextView dou;
        TextView price;
        TextView order_no;
        TextView time;
        public Recharge_Holder(View itemView) {
            super(itemView);
            dou=(TextView)itemView.findViewById(R.id.tv_1);
            price=(TextView)itemView.findViewById(R.id.price);
            order_no=(TextView)itemView.findViewById(R.id.orderno);
            time=(TextView)itemView.findViewById(R.id.time);
        }

        @Override
        public void onBind(int position, Recharge_list data) {
            super.onBind(position, data);
            dou.setText(data.dou);
            // Status "0" marks a failed recharge, shown as failure text in red. Any other value
            // shows the amount with a leading minus sign, in the layout's colour again.
            if(data.status.equals("0")){
                price.setText("充值失败");
                price.setTextColor(Color.parseColor("#F55656"));
            }else{
                price.setText("-"+data.price+"元");
                price.setTextColor(getResources().getColor(R.color.text_black));
            }
            order_no.setText("订单号："+data.orderno);
            // The pattern shows only month, day, hour and minute, in the device's default time
            // zone.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            // addtime holds seconds as text, and multiplying by 1000 gives milliseconds, e.g.
            // "1500000000" becomes 1500000000000.
            time.setText(format.format(Long.parseLong(data.addtime)*1000));
        }
    }
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Recharge> {
        public MyBiquHttpResponseHandler(Recharge mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(Recharge mReference, int requestAction, int code, String msg, Object data) {
            // Anything other than a non-null List is ignored, including null data, and page is not
            // advanced.
            if (data != null && data instanceof List) {
                // The second argument is true only for the first page, because page is read before
                // the increment below.
                mReference.adapters.setDatas((List<Recharge_list>) data,mReference.page==1);
                mReference.page++;
            }
        }

        @Override
        public void onFailure(Recharge mReference, int requestAction, int code, String msg) {
            // Failures only show the server message, and page stays where it was.
            mReference.toast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the handler through onDestory and drops the reference once the screen is gone.
        mNetHandler.onDestory();
        mNetHandler = null;
    }
}
