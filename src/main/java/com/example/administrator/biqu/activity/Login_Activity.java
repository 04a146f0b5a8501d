/*
 * Login screen with third-party and phone options. A tap on WEIXIN, QQ or SINA starts UMeng OAuth.
 * The shared listener first receives the auth map and requests platform info, then receives the
 * profile map, which is parsed into an AuthInfo. That AuthInfo is sent to UserApi.Login with a
 * channel code and the push client id. The response handler caches the returned LoginInfo, adding
 * the token and channel, and calls LoginHelper.imLogin. Its loginSucc callback opens
 * Recommend_Activity or MainActivity.
 */
package com.example.administrator.biqu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.model.AuthInfo;
import com.example.administrator.biqu.model.AuthQQInfo;
import com.example.administrator.biqu.model.AuthSinaInfo;
import com.example.administrator.biqu.model.AuthWeixinInfo;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.statistics.LoginstatisticsApi;
import com.example.administrator.biqu.utils.SPUtils;
import com.example.administrator.biqu.viewinterface.LoginHelper;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.viewinterface.inter.LoginView;
import com.example.administrator.biqu.views.BaseActivity;
import com.igexin.sdk.PushManager;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Login_Activity extends BaseActivity implements LoginView {
    /**
     * Runs as a two-step sequence keyed on mAuthMap: null means the first callback
     * (authorization), and non-null means the second (platform info). Both steps use mCurPlatform
     * rather than the share_media argument.
     */
    UMAuthListener mUMAuthListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            if (mAuthMap == null) {
                mAuthMap = map;
                umShareAPI.getPlatformInfo(Login_Activity.this, mCurPlatform, mUMAuthListener);//获取账号信息
            } else {
                login(mCurPlatform, mAuthMap, map);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            toast(throwable.getMessage());
            hideProgressDialog();
            needProgress = false;
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            toast("授权已取消");
            hideProgressDialog();
            needProgress = false;
        }
    };
    private SHARE_MEDIA mCurPlatform;
    private Map<String, String> mAuthMap;
    private UMShareAPI umShareAPI;
    /**
     * Set when OAuth starts, so that returning from another app's authorization screen re-shows
     * the progress dialog in onResume.
     */
    private boolean needProgress;
    private LoginHelper mloginhelper;
    /**
     * authInfo and channel are kept because the response handler reads them to fill the cached
     * LoginInfo; both are set in login() before the request is sent.
     */
    private AuthInfo authInfo;
    private String channel;
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);


    @OnClick(R.id.xieyi)
    public void xieyi() {
        startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("pathString", "http://www.app.example/appembed/privacy.html").putExtra("title", "用户协议"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        setContentView(R.layout.login);
        PushManager.getInstance().initialize(this);
        // The returned id is unused here; login() asks PushManager for it again when sending the
        // request.
        PushManager.getInstance().getClientid(this);
        ButterKnife.inject(this);
        mloginhelper = new LoginHelper(this, this);
        // The result is ignored, so the screen stays usable whether or not the permissions are
        // granted.
        checkPublishPermission();
        umShareAPI = UMShareAPI.get(this);
    }

    /**
     * Below API 23, permissions are granted at install, so it returns true. Otherwise it collects
     * whichever of the three permissions are not granted and requests them together with request
     * code 2, returning false. If all three are granted, it returns true.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        List<String> permissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (permissions.size() != 0) {
            ActivityCompat.requestPermissions(this,
                    permissions.toArray(new String[0]),
                    2);
            return false;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needProgress) {
            // Here the dialog is created cancelable (true), while the one shown at the tap in
            // onClick is not (false).
            showProgressDialog("授权中...", true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        umShareAPI = null;
        ContextUtil.setContext(null);
        mloginhelper.onDestory();
        mNetHandler.onDestory();
        mNetHandler = null;
        hideProgressDialog();
        finish();
    }

    /**
     * The dialog is shown for every view except iv_mobile. For WEIXIN it is hidden again when the
     * app is not installed, but authLogin still runs.
     */
    public void onClick(View view) {
        if (view.getId() != R.id.iv_mobile)
            showProgressDialog("授权中...", false);
        switch (view.getId()) {
            case R.id.iv_weixin:
                if (!umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN))
                    hideProgressDialog();
                authLogin(SHARE_MEDIA.WEIXIN);
                LoginstatisticsApi.denglu_weixin(this);
                break;
            case R.id.iv_qq:
                authLogin(SHARE_MEDIA.QQ);
                LoginstatisticsApi.denglu_qq(this);
                break;
            case R.id.iv_weibo:
                // Config.REDIRECT_URL is static, so the value stays set for later authorizations
                // as well.
                Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
                authLogin(SHARE_MEDIA.SINA);
                LoginstatisticsApi.denglu_weibo(this);
                break;
            case R.id.iv_mobile:
                startActivity(new Intent(this, LoginPhoneActivity.class));
                break;
        }
    }

    private void authLogin(SHARE_MEDIA platform) {
        // Resetting mAuthMap makes the listener treat the next onComplete as the first step of a
        // fresh authorization.
        mAuthMap = null;
        mCurPlatform = platform;
        needProgress = true;
        umShareAPI.doOauthVerify(this, platform, mUMAuthListener);//获取账号
    }

    private void login(SHARE_MEDIA platform, Map<String, String> authMap, Map<String, String> platformMap) {
        authInfo = parse(platform, authMap, platformMap);
        String cid = PushManager.getInstance().getClientid(getContext());
        channel = getLoginType(platform);
        UserApi.Login(channel, authInfo.getToken(), authInfo.getNick(), authInfo.getImg(), authInfo.getSex(), cid, mNetHandler);
    }

    /**
     * For SINA, the profile JSON comes from the platform map's "result" entry, and the token comes
     * from the auth map's "access_token". For QQ, the whole platform map is serialized to JSON and
     * bound to AuthQQInfo, with the auth map's "uid" added. Every other platform binds the
     * serialized platform map to AuthWeixinInfo. Fields are filled only where the map keys match
     * the model's field names.
     */
    private AuthInfo parse(SHARE_MEDIA platform, Map<String, String> authMap, Map<String, String> platformMap) {
        AuthInfo info;
        switch (platform) {
            case SINA:
                info = JSON.parseObject(platformMap.get("result"), AuthSinaInfo.class);
                ((AuthSinaInfo) info).access_token = authMap.get("access_token");
                break;
            case QQ:
                info = JSON.parseObject(JSON.toJSONString(platformMap), AuthQQInfo.class);
                ((AuthQQInfo) info).uid = authMap.get("uid");
                break;
            default:
                info = JSON.parseObject(JSON.toJSONString(platformMap), AuthWeixinInfo.class);
                break;
        }
        return info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the forwarded result to finish authorization flows that come back
        // through onActivityResult; without it the listener's callbacks would not arrive for them.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * QQ maps to "1" and SINA to "3"; every other platform, WEIXIN included, falls to "2".
     */
    private String getLoginType(SHARE_MEDIA platform) {
        String loginType;
        switch (platform) {
            case QQ:
                loginType = "1";
                break;
            case SINA:
                loginType = "3";
                break;
            default:
                loginType = "2";
                break;
        }
        return loginType;
    }

    @Override
    public void loginSucc() {
        toStart();
    }

    @Override
    public void loginFail() {
        hideProgressDialog();
        toast("登录失败，请重试");

    }

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Login_Activity> {

        public MyBiquHttpResponseHandler(Login_Activity mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(Login_Activity mReference, int requestAction, int code, String msg, Object data) {
            // Responses whose data is not a LoginInfo are dropped without hiding the progress
            // dialog.
            if (data == null || !(data instanceof LoginInfo)) {
                return;
            }
            LoginInfo info = (LoginInfo) data;
            info.authToken = mReference.authInfo.getToken();
            info.channel = mReference.channel;
            LoginManager.getInstance().saveCache(info);
            mReference.mloginhelper.imLogin(info.usertx.Identifier, info.usertx.userSig);
        }

        @Override
        public void onFailure(Login_Activity mReference, int requestAction, int code, String msg) {
            mReference.hideProgressDialog();
            mReference.toast(msg);
        }
    }

    private void toStart() {
        hideProgressDialog();
        // Reads the "isfrist" preference with false as the default, so a missing key sends the
        // user to MainActivity.
        boolean isFirst = (boolean) SPUtils.get(getContext(), "isfrist", false);
        Class<?> aClass = isFirst ? Recommend_Activity.class : MainActivity.class;
        Intent intent = new Intent(this, aClass);
        // When the launching intent has no "123" extra, the string concatenation produces the text
        // "null" as the "in" extra.
        intent.putExtra("in", "" + this.getIntent().getStringExtra("123"));
        startActivity(intent);
        finish();
    }
}
