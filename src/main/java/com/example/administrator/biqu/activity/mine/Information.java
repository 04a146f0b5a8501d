/*
 * Shows a one-row preview of the newest notice and opens Information_new, which holds the full
 * list, when that row is tapped. initData sends one IndexAPI.Informaition request. Its reply, an
 * Infor_list, holds a Biqu_model whose content, title and add time fill the row's text views. The
 * tap records a statistic before starting the list screen.
 */
package com.example.administrator.biqu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.adapter.Info_Adapter;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.model.Biqu_model;
import com.example.administrator.biqu.model.Infor_list;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.statistics.Mine_statistic_Api;
import com.example.administrator.biqu.views.BaseActivity;

import java.text.SimpleDateFormat;

public class Information extends BaseActivity {
    private ImageView back;
    private ImageView headIcon;
    private TextView time ,nick,nickname;

    private Info_Adapter adapter;
    private ListView listView;
    private RelativeLayout relativeLayout;
    private SwipeRefreshLayout swipeRefreshLayout;


    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Information> {
        public MyBiquHttpResponseHandler(Information main) {
            super(main);
        }

        @Override
        public void onSuccess(Information reference, int requestAction, int code, String msg, Object data) {

            // Only one request goes through this handler, so any non-null reply is cast straight
            // to Infor_list.
            if (data != null) {
                Infor_list inforList = (Infor_list) data;
                Biqu_model notice = inforList.biqu;
                // Without a biqu notice, the row keeps the text from the layout.
                if(notice != null){

                    reference.nick.setText(notice.content);
                    reference.nickname.setText(notice.title);

                    // addtime holds seconds as a decimal string and is multiplied by 1000 to get
                    // milliseconds, then formatted in the device's default time zone; "3600"
                    // becomes 3,600,000 ms, shown as "01:00" under UTC. A non-numeric addtime
                    // makes parseLong throw NumberFormatException.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String t = sdf.format(Long.parseLong(notice.addtime) * 1000);
                    reference.time.setText(t);
                }
            }
        }

        @Override
        public void onFailure(Information reference, int requestAction, int code, String msg) {
            reference.toast(msg);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information);
        // The views must be found before the request is sent, because the reply writes into nick,
        // nickname and time.
        initView();
        initData();
    }

    private void initData() {
        // The first argument is sent as "2" and the other two as empty strings.
        IndexAPI.Informaition("2","","",mNetHandler);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headIcon = (ImageView) findViewById(R.id.head_icon);
        time = (TextView) findViewById(R.id.time);
        nick = (TextView) findViewById(R.id.nick);
        nickname = (TextView) findViewById(R.id.nickname);

        relativeLayout = (RelativeLayout) findViewById(R.id.relative);
        // The whole row is the tap target, not just its text.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mine_statistic_Api.Information_click(Information.this);
                Intent intent = new Intent(Information.this,Information_new.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNetHandler.onDestory();
        mNetHandler = null;
    }
}
