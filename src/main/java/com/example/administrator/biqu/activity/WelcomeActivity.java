/*
 * Splash screen that counts down five seconds on a skip label, fetches a launcher image, silently
 * logs a saved user back in and checks for an app update, then leaves for the main or login
 * screen. onCreate starts the one-second countdown ticks and the image request in init, then
 * initData starts the re-login and the first checkUpdate. The countdown runnable, the skip tap and
 * the update callbacks share the flags timeOut, versionCheckDone and clickVersion, and checkUpdate
 * reads them to decide whether the screen may leave yet. Both network requests reply through one
 * handler, which tells them apart by request action.
 */
package com.example.administrator.biqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.model.Welcome_img;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.statistics.LoginstatisticsApi;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.viewinterface.LoginHelper;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.viewinterface.UpdateManager;
import com.example.administrator.biqu.viewinterface.inter.LoginView;
import com.example.administrator.biqu.views.BaseActivity;
import com.igexin.sdk.PushManager;

import java.util.List;
import java.util.Locale;

public class WelcomeActivity extends BaseActivity implements LoginView {
    @InjectView(R.id.imageView1)
    ImageView imageView;
    @InjectView(R.id.tv_jump)
    TextView jump;

    /**
     * Seconds left on the countdown; each tick of autoEnterRunable takes one off.
     */
    private int countLeft = 5;

    private LoginHelper mloginhelper;

    /**
     * Reposts itself on the skip label every 1000 ms. Starting from init's 5, the label reads
     * 跳过(4), (3), (2) and (1) on ticks one to four. The fifth tick reaches 0, shows plain 跳过, sets
     * timeOut and calls checkUpdate.
     */
    public Runnable autoEnterRunable = new Runnable() {

        @Override
        public void run() {
            countLeft--;
            if (countLeft <= 0) {
                setTimeDes(0);
                timeOut = true;
                checkUpdate();
            } else {
                setTimeDes(countLeft);
                jump.postDelayed(autoEnterRunable, 1000);
            }
        }
    };

    /**
     * Set once the countdown ends or skip is tapped; checkUpdate never leaves the screen while it
     * is false.
     */
    private boolean timeOut;

    /**
     * Set only by onNewVersion; while it is false, each checkUpdate call starts another version
     * check.
     */
    private boolean versionCheckDone;
    /**
     * Set when the user declines an update that is not forced, which lets checkUpdate leave even
     * though a newer version exists.
     */
    private boolean clickVersion;

    private UpdateManager mUpdateManager;

    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);
        ButterKnife.inject(this);
        mloginhelper = new LoginHelper(this, this);
        mUpdateManager = new UpdateManager(this);
        init();
        initData();
    }

    /**
     * The first checkUpdate here runs with timeOut still false, so it can only start the version
     * check and never leaves.
     */
    private void initData() {
        LoginManager.getInstance().readLogin();
        if (LoginManager.getInstance().isLogin()) {
            Again_log();
        }
        checkUpdate();
    }

    /**
     * Clearing both flags makes the next checkUpdate run the version check again, so the update
     * prompt can appear again.
     */
    private void resetStatus(){
        versionCheckDone = false;
        clickVersion = false;
    }

    /**
     * Ends the countdown early the same way its last tick does; removing the pending tick keeps
     * the runnable from calling checkUpdate a second time.
     */
    @OnClick(R.id.tv_jump)
    public void onJumpEnter() {

        setTimeDes(0);
        jump.removeCallbacks(autoEnterRunable);
        timeOut = true;
        checkUpdate();
    }

    /**
     * The condition reduces to timeOut and (no new version or clickVersion). Example: skip is
     * tapped after onNewVersion fired but before the user answered, so versionCheckDone is true
     * and clickVersion is false; nothing happens here, and onCancelUpdate later calls toMain
     * itself. If the countdown ran out before any check finished, a loading dialog shows while a
     * new check starts.
     */
    private void checkUpdate() {
        if (timeOut && (!mUpdateManager.hasNewVersion()
                || (mUpdateManager.hasNewVersion() && clickVersion))) {
            toMain();
        } else {
            if (timeOut && !versionCheckDone) {
                showProgressDialog("正在加载...");
            }

            if (!versionCheckDone) {
                mUpdateManager.checkUpdate(new UpdateManager.UpdateBackListener() {

                    @Override
                    public void onNewVersion() {
                        // Only records that a check finished; leaving waits for the user's answer
                        // in onCancelUpdate.
                        versionCheckDone = true;
                    }

                    @Override
                    public void onCancelUpdate(boolean isForceUpdate) {
                        // With a forced update clickVersion stays false, so this screen cannot
                        // leave.
                        if (isForceUpdate) {
                            toast("请先更新版本!");
                        } else {
                            clickVersion = true;
                            // If the countdown is still running, setting clickVersion is enough to
                            // let the later checkUpdate from the last tick or from skip go to
                            // toMain.
                            if (timeOut) {
                                toMain();
                            }
                        }
                    }
                });
            }
        }
    }

    private void register() {
        LoginstatisticsApi.start_skip(WelcomeActivity.this);
        Intent intent = new Intent(WelcomeActivity.this, Login_Activity.class);
        startActivity(intent);
        // Finishing keeps the back button from returning to the splash screen.
        finish();
    }

    private void setTimeDes(int time) {
        // 0 gives plain 跳过 and 3 gives 跳过(3); the fixed locale formats the digits the same way on
        // every device.
        String s = time == 0 ? "跳过" : String.format(Locale.CHINA, "跳过(%d)", time);
        jump.setText(s);
    }

    //http 获取闪屏
    private void getLaucherImage() {
        // The reply arrives in the handler's non-login branch, which loads the first image.
        UserApi.Welcom_img("1", "0", mNetHandler);
    }

    private void init() {
        countLeft = 5;
        setTimeDes(countLeft);
        jump.postDelayed(autoEnterRunable, 1000);
        getLaucherImage();
    }

    /**
     * Users who are not logged in go to the login screen; others reach MainActivity with any
     * extras this screen was started with.
     */
    private void toMain() {
        if (!LoginManager.getInstance().isLogin()) {
            register();
            return;
        }

        hideProgressDialog();

        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Nothing to do on success; only the countdown and the update check decide when to leave.
     */
    @Override
    public void loginSucc() {

    }

    /**
     * A failed IM login clears the update flags, so the next checkUpdate checks the version again.
     */
    @Override
    public void loginFail() {
        //登陆IM失败
        resetStatus();
        hideProgressDialog();
        toast("IM登录失败");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading dialog so it is not left showing over the screen that takes over.
        hideProgressDialog();
    }

    /**
     * Resends the cached login together with the current push client id; the reply is handled in
     * the handler's login branch. It reads the loginInfo.usertx fields, so it is called only when
     * LoginManager reports a login.
     */
    public void Again_log() {
        LoginInfo loginInfo = LoginManager.getLoginInfo();
        String cid = PushManager.getInstance().getClientid(getContext());
        UserApi.login(loginInfo.channel, loginInfo.usertx.nick, loginInfo.usertx.faceUrl,
                loginInfo.usertx.sex, loginInfo.authToken, cid, mNetHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A tick still posted would go on to checkUpdate and open the next screen.
        jump.removeCallbacks(autoEnterRunable);
        mloginhelper.onDestory();
        mNetHandler.onDestory();
        mNetHandler = null;
        mUpdateManager.onDestory();
        // Dismissing the update dialog keeps its window from outliving the activity.
        if (mUpdateManager.getDialog() != null && mUpdateManager.getDialog().isShowing()) {
            mUpdateManager.getDialog().dismiss();
        }
    }

    /**
     * Static nested class, so it holds no implicit outer reference; the activity goes to the base
     * constructor and comes back as the first argument of each callback.
     */
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<WelcomeActivity> {

        public MyBiquHttpResponseHandler(WelcomeActivity mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(WelcomeActivity mReference, int requestAction, int code, String msg, Object data) {
            if (requestAction == Coder.LOGIN) {
                // Code 120 sends the user to the login screen instead of finishing the re-login.
                if (code == 120) {
                    mReference.register();
                    return;
                }
                if (data != null && data instanceof LoginInfo) {
                    LoginInfo info = (LoginInfo) data;
                    LoginInfo last_info = LoginManager.getLoginInfo();
                    // The returned info replaces the cache, so channel and authToken are first
                    // copied over from the cached login. The IM login that follows reports back
                    // through loginSucc or loginFail.
                    info.channel = last_info.channel;
                    info.authToken = last_info.authToken;
                    LoginManager.getInstance().saveCache(info);
                    mReference.mloginhelper.imLogin(info.usertx.Identifier, info.usertx.userSig);
                }
            } else {
                if (data != null && data instanceof List) {
                    List<Welcome_img> img = (List<Welcome_img>) data;
                    // Only the first image is loaded, and only while the activity is not
                    // finishing.
                    if (!mReference.isFinishing() && !img.isEmpty()) {
                        GlideUtil.build(mReference).load(mReference.imageView, img.get(0).img, R.drawable.launch);
                    }
                }
            }
        }

        @Override
        public void onFailure(WelcomeActivity mReference, int requestAction, int code, String msg) {
            // Only login failures are handled; a failed image request leaves the layout's image in
            // place.
            if (requestAction == Coder.LOGIN) {
                mReference.resetStatus();
                mReference.toast(msg);
            }
        }
    }
}
