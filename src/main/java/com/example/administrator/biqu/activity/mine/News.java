/*
 * Push-notification settings screen with two switches, all-follow (fsetup) and live (gsetup), and
 * a list of followed users that is shown only while the live switch is on. initData sends two
 * requests, and the handler routes each reply by requestAction: a settings reply stores mOpen and
 * redraws both switches, and a list reply installs a new adapter. mOpen stays null until the
 * settings reply arrives, and taps on either switch are ignored until then. A tap sends the
 * requested value, and the success reply flips the matching field in mOpen before redrawing.
 */
package com.example.administrator.biqu.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.adapter.InforAadapter;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.model.Mine_fensi;
import com.example.administrator.biqu.model.Open;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.views.BaseActivity;

import java.util.List;

public class News extends BaseActivity{

    private ImageView back ;
    private ListView listView_guanzhu;
    private InforAadapter adapter;
    private ImageView click_all,click_kaibo;

    /**
     * Current switch states, where 1 means on and any other value is drawn as off; null until the
     * settings reply arrives.
     */
    private Open mOpen;

    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<News> {
        public MyBiquHttpResponseHandler(News main) {
            super(main);
        }

        @Override
        public void onSuccess(News reference, int requestAction, int code, String msg, Object data) {
            // The dialog is hidden on every reply, although only switch taps show it.
            reference.hideProgressDialog();
            switch (requestAction){
                // followed users list
                case Coder.FOLLOW_LIST:
                    if (data != null && data instanceof List){
                        reference.updateFollow((List<Mine_fensi>) data);
                    }
                    break;
                // notification settings
                case Coder.SET_UP:
                    if (data != null && data instanceof Open){
                        reference.updaSetUP((Open) data);
                    }
                    break;
                // "all follow" switch toggled
                case Coder.PUSH_FOLLOW_ON:
                case Coder.PUSH_FOLLOW_OFF:
                    // ON and OFF replies are handled the same way, so the new value comes from the
                    // old one and not from the reply: fsetup 1 becomes 2 and shows icon_off, and
                    // any value other than 1 becomes 1.
                    reference.mOpen.fsetup = reference.mOpen.fsetup == 1 ? 2 : 1;
                    reference.updateAllFollow();
                    break;
                // "live" switch toggled
                case Coder.PUSH_LIVE_ON:
                case Coder.PUSH_LIVE_OFF:
                    reference.mOpen.gsetup = reference.mOpen.gsetup == 1 ? 2 : 1;
                    reference.updateAllLive();
                    break;
            }
        }

        @Override
        public void onFailure(News reference, int requestAction, int code, String msg) {
            reference.hideProgressDialog();
            reference.toast(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        initView();
        initData();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView_guanzhu = (ListView) findViewById(R.id.listView_guanzhu);

        click_all = (ImageView) findViewById(R.id.click_all);
        click_kaibo = (ImageView) findViewById(R.id.click_kaibo);

        click_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mOpen != null ){
                    // Sends "2" (off) when fsetup is 1 and "1" otherwise, and passes null for the
                    // live setting; with fsetup at 1 the tap asks to turn the switch off.
                    IndexAPI.news_commit(mOpen.fsetup == 2 ? "1" : "2",null,mNetHandler);
                    showProgressDialog() ;
                }
            }
        });

        click_kaibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mOpen != null ){
                    // Mirrors the all-follow tap for the live setting, passing null for the
                    // all-follow value.
                    IndexAPI.news_commit(null,mOpen.gsetup == 2 ? "1" : "2" ,mNetHandler);
                    showProgressDialog() ;
                }
            }
        });
    }

    private void initData() {
        tishi();
        liebiao();
    }

    private void updateAllFollow() {
        click_all.setImageResource(mOpen.fsetup == 1 ? R.drawable.icon_on : R.drawable.icon_off);
    }

    private void updateAllLive(){
        click_kaibo.setImageResource(mOpen.gsetup == 1 ? R.drawable.icon_on : R.drawable.icon_off);
        // The followed-users list is hidden whenever gsetup is not 1.
        listView_guanzhu.setVisibility(mOpen.gsetup == 1 ? View.VISIBLE :  View.GONE);
    }

    private void updaSetUP(Open open){
        // The reply object is stored so that later switch taps and toggle replies can read and
        // flip its fields.
        mOpen = open;
        updateAllFollow();
        updateAllLive();
    }

    private void tishi(){
        IndexAPI.tishi(mNetHandler);
    }

    public void liebiao() {
        IndexAPI.news_list("1", "", "","100",mNetHandler);
    }

    private void updateFollow(List<Mine_fensi> list){
        // Each list reply builds a new adapter, replacing the rows instead of adding to them.
        adapter = new InforAadapter(list , this);
        listView_guanzhu.setAdapter(adapter);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNetHandler.onDestory();
        mNetHandler = null;
    }
}
