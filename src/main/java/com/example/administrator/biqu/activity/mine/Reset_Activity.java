/*
 * Implements a settings screen where rows open other screens or web pages, most of them also
 * logging a statistics event, and a cache row shows and clears the Glide disk cache. Logout runs
 * in a fixed order: a confirm dialog, then removal of the third-party authorization through
 * UMShareAPI, then the server logout request. One response handler serves both the logout and the
 * recommend-user request, and chooses its branch by requestAction. In the TEST environment an
 * extra row switches the API address stored under "test_url" in SPUtils.
 */
package com.example.administrator.biqu.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.MainActivity;
import com.example.administrator.biqu.activity.WebViewActivity;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.business.ShareApi;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.statistics.Mine_statistic_Api;
import com.example.administrator.biqu.utils.CyAlertDialog;
import com.example.administrator.biqu.utils.SPUtils;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.views.BaseActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.Map;

public class Reset_Activity extends BaseActivity {

    private RelativeLayout set_news;
    private RelativeLayout set_id;
    private RelativeLayout set_weixin;
    private RelativeLayout set_about;
    private RelativeLayout set_help;
    private TextView login_out;
    private RelativeLayout black_list;
    private ImageView back;

    private UMShareAPI umShareAPI;

    /**
     * One handler serves both network requests on this screen, and onSuccess tells them apart by
     * requestAction; it is released and nulled in onDestroy.
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset);
        //清除登录标记
        SharedPreferences sharedPreferences = getSharedPreferences("flag_login", 0);
        SharedPreferences.Editor    editor  = sharedPreferences.edit();
        // The whole "flag_login" file is cleared, not one key, every time this screen is created;
        // only a successful server logout writes a flag back into it.
        editor.clear();
        editor.commit();
        initView();
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txtVersion)).setText("v1.2.0");
        // The environment-switch row stays hidden unless NetConfig.mEnvType is TEST.
        if (NetConfig.mEnvType == NetConfig.EnvTyp.TEST) {
            setTestEnv();
        }
    }

    private void setTestEnv() {
        findViewById(R.id.layTest).setVisibility(View.VISIBLE);
        txtTest = (TextView) findViewById(R.id.btnTestChange);
        updateTest();
        txtTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap stores the other address, then refreshes the label; since isTestUrl
                // treats an empty value as the test address, the first tap on a fresh install
                // stores the first address.
                SPUtils.put(getContext(), "test_url", isTestUrl() ? "http://api.app.example/Api" : "http://203.0.113.10/Api");
                updateTest();
            }
        });
    }

    /**
     * Assigned only in setTestEnv, so updateTest must not run before that assignment.
     */
    private TextView txtTest;

    private void updateTest() {
        txtTest.setText("切换环境" + (isTestUrl() ? "(测试)" : "(正式)"));
    }

    private boolean isTestUrl() {
        String url = (String) SPUtils.get(getContext(), "test_url", "");
        // A missing or empty "test_url" counts as the test address, not the other one.
        return TextUtils.isEmpty(url) || "http://203.0.113.10/Api".equals(url);
    }

    private void initView() {
        //举报反馈
        set_help = (RelativeLayout) findViewById(R.id.set_help);
        set_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Reset_Activity.this, Help.class);
                startActivity(intent);
                Mine_statistic_Api.set_help(Reset_Activity.this);
            }
        });
        //关于彼趣
        set_about = (RelativeLayout) findViewById(R.id.set_about);
        set_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), WebViewActivity.class)
                        .putExtra("pathString", "http://www.app.example/appembed/about_biqu.html?type=2&versionname=" + "1.2.0")
                        .putExtra("title", "关于彼趣"));
                Mine_statistic_Api.set_about(Reset_Activity.this);
            }
        });
        //推荐用户
        set_id = (RelativeLayout) findViewById(R.id.set_id);
        set_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mine_statistic_Api.set_recommend(Reset_Activity.this);
                // The response comes back in the handler's onSuccess, in the branch for any action
                // other than LOG_OUT.
                ShareApi.reommend_user(mNetHandler);
            }
        });
        //微信公众号
        set_weixin = (RelativeLayout) findViewById(R.id.ser_weixin);
        set_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mine_statistic_Api.set_weixin(Reset_Activity.this);
                Intent intent = new Intent(getApplicationContext(),
                        WebViewActivity.class);
                intent.putExtra("pathString",
                        "http://www.app.example/appembed/wx_follow.html?type=2");
                intent.putExtra("title", "微信公众号");
                startActivity(intent);
            }
        });
        //消息设置
        set_news = (RelativeLayout) findViewById(R.id.set_news);
        set_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mine_statistic_Api.set_news(Reset_Activity.this);
                Intent intent = new Intent(getApplicationContext(), News.class);
                startActivity(intent);
            }
        });
        //退出登录
        login_out = (TextView) findViewById(R.id.login_out);
        login_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mine_statistic_Api.set_loginout(Reset_Activity.this);
                // This clearing happens before the confirm dialog, so it runs even when the user
                // then cancels the logout.
                if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                    getSupportFragmentManager().getFragments().clear();
                }
                onBack();
            }
        });
        //黑名单
        black_list = (RelativeLayout) findViewById(R.id.black_list);
        black_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Reset_Activity.this, Black_list.class));
            }
        });
        // Final so the delete callback below can reset the label.
        final TextView txtSize = (TextView) findViewById(R.id.txtSize);
        txtSize.setText(GlideUtil.getCacheSize(getContext()));
        findViewById(R.id.set_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mine_statistic_Api.set_clear(Reset_Activity.this);
                showProgressDialog();
                GlideUtil.clearImageDiskCache(getContext(), new GlideUtil.onDeleteListener() {
                    @Override
                    public void onDeleteDone() {
                        // The dialog and label are changed inside runOnUiThread, so the update
                        // runs on the UI thread whatever thread calls onDeleteDone.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                toast("清理成功!");
                                // The label is set to a fixed "0KB" rather than measured again
                                // after the clear.
                                txtSize.setText("0KB");
                            }
                        });
                    }
                });
            }
        });
    }

    public void onBack() {
        // Only the confirm button has a listener; cancelling just closes the dialog.
        CyAlertDialog.showChooiceDialg(getContext(), null, "确定退出吗", "确定", "取消", null
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // logout only starts an asynchronous authorization removal, so the
                        // progress dialog shown next is closed by a later callback.
                        logout();
                        showProgressDialog();
                    }
                }, null);

    }

    /**
     * For example, "1" gives QQ and "2" gives WEIXIN, while any other value, null included, falls
     * through to SINA.
     */
    private SHARE_MEDIA getPlat(String channel) {
        if ("1".equals(channel)) {
            return SHARE_MEDIA.QQ;
        } else if ("2".equals(channel)) {
            return SHARE_MEDIA.WEIXIN;
        } else {
            return SHARE_MEDIA.SINA;
        }
    }

    private void logout() {
        // This is the only assignment of umShareAPI, which onActivityResult also uses.
        umShareAPI = UMShareAPI.get(Reset_Activity.this);
        // Only onComplete goes on to the server logout. On error or cancel the progress dialog
        // closes, an error is told, and the local login state is left as it was.
        umShareAPI.deleteOauth(Reset_Activity.this, getPlat(LoginManager.getLoginInfo().channel), new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data) {
                log_out();
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int action, Throwable throwable) {
                hideProgressDialog();
                toast("退出失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on to the Umeng SDK so its authorization flow can finish.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    public void log_out() {
        IndexAPI.log_out(mNetHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References to the SDK, its context and the handler are dropped so callbacks arriving
        // after the screen is gone reach no live activity.
        umShareAPI = null;
        ContextUtil.setContext(null);
        mNetHandler.onDestory();
        mNetHandler = null;
    }

    /**
     * Static, so it holds no implicit outer reference; each callback gets the activity passed in
     * as mReference.
     */
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Reset_Activity> {
        public MyBiquHttpResponseHandler(Reset_Activity mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(Reset_Activity mReference, int requestAction, int code, String msg, Object data) {
            //退出登录请求
            if (requestAction == Coder.LOG_OUT) {
                LoginManager.clear();
                SharedPreferences sharedPreferences = mReference.getSharedPreferences("flag_login", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("flag", "123");
                editor.commit();
                // The "nickname" preferences are cleared together with the login data.
                SharedPreferences nicknamePreferences = mReference.getSharedPreferences("nickname", 0);
                nicknamePreferences.edit().clear().commit();
                Intent intent = new Intent(mReference, MainActivity.class);
                // MainActivity is started with re_login set to true.
                intent.putExtra("re_login", true);
                mReference.startActivity(intent);
            } else {
                // Non-null data opens Recommend_user, and null data opens Recommend.
                if (data != null) {
                    Intent intent = new Intent(mReference, Recommend_user.class);
                    mReference.startActivity(intent);
                } else {
                    Intent intent = new Intent(mReference, Recommend.class);
                    mReference.startActivity(intent);
                }
            }
        }

        @Override
        public void onFailure(Reset_Activity mReference, int requestAction, int code, String msg) {
            // A failure of either request closes the logout's progress dialog and shows the
            // server message; no state is changed.
            mReference.hideProgressDialog();
            mReference.toast(msg);
        }
    }
}
