/*
 * Shows the user's charm value and money balance, both taken from the single IndexAPI.income
 * reply. Its recharge button opens Recharge. Its claim button records a statistic and then only
 * shows a toast telling the user where to claim the red packet. The views are found in initView
 * before initData attaches listeners and sends the request, because the reply handler writes into
 * those views.
 */
package com.example.administrator.biqu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.model.Model_income;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.statistics.Mine_statistic_Api;
import com.example.administrator.biqu.views.BaseActivity;

public class Income extends BaseActivity {
    private TextView meili ,lingqu ,jine,chongzhi;
    private ImageView back;

    /**
     * All replies for this screen pass through this handler, which receives the activity as
     * reference in each callback.
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Income> {
        public MyBiquHttpResponseHandler(Income main) {
            super(main);
        }

        @Override
        public void onSuccess(Income reference, int requestAction, int code, String msg, Object data) {
            // Replies that are not Model_income are ignored. Failures show their message, and the
            // fields keep their layout text.
            if (data != null && data instanceof Model_income){
                Model_income model_income = (Model_income) data;
                // Concatenating with an empty string turns the value into a String, so setText
                // shows it as text and never treats it as a resource id.
                reference.meili.setText(model_income.charm + "");
                // The currency unit is appended to the amount, so a money value of 12 is shown as
                // "12元".
                reference.jine.setText(model_income.money+"元");
            }
        }

        @Override
        public void onFailure(Income reference, int requestAction, int code, String msg) {
            reference.toast(msg);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income);
        initView();
        initData();
    }

    private void initData() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Income.this,Recharge.class);
                startActivity(intent);
            }
        });

        // The request goes out once, in onCreate, so the figures are not reloaded when the user
        // returns from Recharge.
        IndexAPI.income(mNetHandler);
        lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mine_statistic_Api.Income_tixian(Income.this);
                toast("请关注“示例服务号”微信公众号领取红包");
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        chongzhi = (TextView) findViewById(R.id.chongzhi);
        meili = (TextView) findViewById(R.id.meili);
        jine = (TextView) findViewById(R.id.jine);
        lingqu = (TextView) findViewById(R.id.lingqu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is released, and its field cleared, when the activity is destroyed.
        mNetHandler.onDestory();
        mNetHandler = null;
    }
}
