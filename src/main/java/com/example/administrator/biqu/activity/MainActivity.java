/*
 * Hosts the bottom tab bar, which swaps a home fragment and a mine fragment in one container, and
 * guards entry to live streaming. onCreate forwards push launches after a short delay, sends the
 * user to a recommendation screen or a profile screen when their login info calls for it, and
 * shows the home tab. A seeding id stored in SPUtils under "LIVE_SEEDING_ID" is checked with the
 * server on each resume and on each tap of the live button. The shared response handler then
 * offers to resume that stream or close it, and opens stream creation only when needToCreate was
 * set by a tap.
 */
package com.example.administrator.biqu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.biqu.CyBroadcastReceiver;
import com.example.administrator.biqu.Push;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.mine.Personal_data;
import com.example.administrator.biqu.avcontrollers.QavsdkControl;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.fragment.Fragment_index;
import com.example.administrator.biqu.fragment.Fragment_mine;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.utils.CommonUtil;
import com.example.administrator.biqu.utils.CyAlertDialog;
import com.example.administrator.biqu.utils.SPUtils;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.views.BaseActivity;

public class MainActivity extends BaseActivity {
    private ImageView tv_shouye, tv_LayoutBelow_zhibo, tv_mine;
    private Fragment mTempFragment;
    private Fragment_index fragment_index;
    private Fragment_mine fragment_mine;
    /**
     * When true, onKeyDown consumes the back key without showing the toast or exiting.
     */
    private boolean is_closed = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        handlePush();
        LoginInfo info = LoginManager.getLoginInfo();
        // Putting the literal first means a null follow value counts as "not 0" instead of
        // throwing.
        if ("0".equals(info.usertx.follow)) {
            Intent intent = new Intent(this, Recommend_Activity.class);
            startActivity(intent);
        }
        // Both checks can fire in the same create, so two screens are started one after the other.
        if (TextUtils.isEmpty(info.usertx.nick) || TextUtils.isEmpty(info.usertx.faceUrl)) {
            startActivity(new Intent(this, Personal_data.class));
        }
        fragment_index = new Fragment_index();
        fragment_mine = new Fragment_mine();
        // The empty placeholder gives switchFragment a current fragment to hide on the first
        // switch; it is the only transaction here pushed to the back stack.
        mTempFragment = new Fragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container_fragment, mTempFragment).addToBackStack(null).commit();
        switchFragment(fragment_index);
    }

    /**
     * An actionType of 0 means the launch came from no push. The task is posted on tv_shouye, so
     * initView must run before this, as onCreate does. The 50 ms delay lets MainActivity start
     * before the pushed screen opens over it.
     */
    private void handlePush() {
        final int actionType = getIntent().getIntExtra("actionType", 0);
        if (actionType != 0) {
            tv_shouye.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(getApplicationContext(), Push.getPushClass(actionType));
                    if (actionType == 2) {//直播
                        // The id is read from the launch intent when the task runs.
                        // onNewIntent does not replace that intent.
                        i.putExtra("seeding_id", getIntent().getStringExtra("seeding_id"));
                    }
                    startActivity(i);
                }
            }, 50);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // re_login replaces this screen with login, and bd_sxb_exit only closes it.
        if (intent.getBooleanExtra("re_login", false)) {
            startActivity(new Intent(this, Login_Activity.class));
            finish();

        } else if (intent.getBooleanExtra("bd_sxb_exit", false)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLive();
        SharedPreferences sharedPreferences = getSharedPreferences("flag_login", 0);
        String flag = sharedPreferences.getString("flag", "");
        // The editor clears the whole "flag_login" file after the match, so each write of the flag
        // resets the tab to home only once.
        if (flag.equals("123")) {
            tv_shouye.setEnabled(false);
            tv_mine.setEnabled(true);
            switchFragment(fragment_index);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.clear();
            edit.commit();
        }
        // Re-delivers the fragment's current hidden state on every resume, because hide and show
        // alone do not notify it when the activity comes back.
        if (fragment_index != null)
            fragment_index.onHiddenChanged(fragment_index.isHidden());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the theme_blue2 status bar that the mine tab sets.
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.background1));
    }

    /**
     * seedingId is shared with the response handler, which reuses it for close and resume
     * requests. needToCreate is false after a resume check and true after a live-button tap, so
     * only a tap leads on to stream creation.
     */
    private String seedingId;
    private boolean needToCreate;

    /**
     * An empty stored id skips the request entirely. Resetting needToCreate means a resume check
     * can offer to resume or close a stream but never opens creation.
     */
    public void checkLive() {
        seedingId = (String) SPUtils.get(getContext(), "LIVE_SEEDING_ID", "");
        needToCreate = false;
        if (!TextUtils.isEmpty(seedingId)) {
            LiveApi.checkExsit(seedingId, mNetHandler);
        }
    }

    /**
     * Resumes the stored stream, passing id_status 1 together with the seeding id.
     */
    private void toLive() {
        Intent intentLive = new Intent(getContext(), LiveActivity.class);
        intentLive.putExtra("id_status", 1);
        intentLive.putExtra("seeding_id", seedingId);
        startActivity(intentLive);
    }

    /**
     * Creation needs a bound phone number. The isShowing check stops repeated taps from stacking
     * bind dialogs, and the cancel button has no listener, so it only dismisses.
     */
    private void toCreateLive() {
        String phone = LoginManager.getLoginInfo().usertx.phone;
        if (TextUtils.isEmpty(phone)) {
            if (dialog == null || (dialog != null && !dialog.isShowing())) {
                dialog = CyAlertDialog.showChooiceDialg(getContext(), null, "开启直播需要绑定您的手机号", "绑定", "取消"
                        , null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getContext(), BindPhoneActivity.class));
                            }
                        }, null);
            }
        } else {
            startActivity(new Intent(getContext(), CreateLiveActivity.class));
        }
    }


    public void initView() {
        tv_shouye = (ImageView) findViewById(R.id.tv_LayoutBelow_shouye);
        tv_mine = (ImageView) findViewById(R.id.tv_LayoutBelow_mine);
        tv_LayoutBelow_zhibo = (ImageView) findViewById(R.id.tv_LayoutBelow_zhibo);
        tv_LayoutBelow_zhibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored id is read again on each tap because a CLOSE_LIVE response may have
                // cleared it since the last check.
                seedingId = (String) SPUtils.get(getContext(), "LIVE_SEEDING_ID", "");
                if (!TextUtils.isEmpty(seedingId)) {
                    // The progress dialog is hidden by either onSuccess or onFailure.
                    showProgressDialog();
                    needToCreate = true;
                    LiveApi.checkExsit(seedingId, mNetHandler);
                } else {
                    toCreateLive();
                }
            }
        });
        // A disabled image marks the selected tab; OnClick flips the pair, and home starts
        // selected.
        tv_shouye.setEnabled(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared QavsdkControl context and detaches the response handler, so late
        // responses do not reach this destroyed activity.
        QavsdkControl.getInstance().stopContext();
        mNetHandler.onDestory();
        mNetHandler = null;
    }

    /**
     * Selecting a tab sets its status bar color, disables its own image, enables the other one and
     * swaps the fragment. Views with any other id are ignored.
     */
    public void OnClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.tv_LayoutBelow_shouye:
                    CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.background1));
                    tv_shouye.setEnabled(false);
                    tv_mine.setEnabled(true);
                    switchFragment(fragment_index);
                    break;
                case R.id.tv_LayoutBelow_mine:
                    CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.theme_blue2));
                    tv_shouye.setEnabled(true);
                    tv_mine.setEnabled(false);
                    switchFragment(fragment_mine);
                    break;
            }
        }
    }


    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 在主界面按两次返回键退出程序
            if (is_closed == true) {
            } else {
                // mExitTime starts at 0, so the first press always shows the toast. For example,
                // pressing at t and again at t+2000 exits, while a second press at t+4000 only
                // shows the toast again and restarts the window. System.exit(0) ends the process
                // after finish.
                if ((System.currentTimeMillis() - mExitTime) > 3000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    mExitTime = 0;
                    finish();
                    System.exit(0);
                }

            }
            // Consuming the key keeps the default back action from popping the placeholder
            // transaction off the back stack.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each fragment is added only once and later shown or hidden. For example, placeholder to
     * index adds index; index to mine adds mine; mine to index just shows index again and hides
     * mine.
     */
    private void switchFragment(Fragment fragment) {
        //同一Fragment
        if (fragment == mTempFragment)
            return;
        //Fragment添加一次
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .hide(mTempFragment)
                    .add(R.id.container_fragment, fragment)
                    .commit();
        } else {//之后每次都使用显示隐藏来切换模块
            getSupportFragmentManager().beginTransaction()
                    .hide(mTempFragment).show(fragment)
                    .commit();
        }
        //切换标记
        mTempFragment = fragment;
    }

    private CyAlertDialog dialog;
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    /**
     * The static nested class reaches the activity only through the mReference passed to each
     * callback, not through an implicit outer reference.
     */
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<MainActivity> {

        public MyBiquHttpResponseHandler(MainActivity mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(final MainActivity mReference, int requestAction, int code, String msg, Object data) {
            mReference.hideProgressDialog();
            if (requestAction == Coder.CHECK_LIVE) {
                if (data == null) {//不存在
                    if (mReference.needToCreate) {
                        mReference.toCreateLive();
                    }
                } else {//存在
                    CyAlertDialog.showChooiceDialg(mReference, null, "您有直播未退出,是否继续?", "继续", "取消", null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//继续
                            mReference.toLive();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LiveApi.close(mReference.seedingId, mReference.mNetHandler);
                            mReference.showProgressDialog();
                        }
                    });

                }
            } else if (requestAction == Coder.CLOSE_LIVE) {
                // Clearing the stored id makes later checks skip the request. The broadcast still
                // carries the closed id, because the seedingId field is left unchanged.
                SPUtils.put(mReference, "LIVE_SEEDING_ID", "");
                Bundle b = new Bundle();
                b.putString("seedingId", mReference.seedingId);
                CyBroadcastReceiver.sendBroadcast(mReference, CyBroadcastReceiver.ACTION_LIVE_DEL, b);
                // After a tap, closing the old stream continues straight into creation.
                if (mReference.needToCreate) {
                    mReference.toCreateLive();
                }
            }
        }

        @Override
        public void onFailure(MainActivity mReference, int requestAction, int code, String msg) {
            // A failed check or close only hides the dialog, so no creation follows even after a
            // tap.
            mReference.hideProgressDialog();
        }
    }
}
