/*
 * Base screen that subclasses extend. It registers each instance with the application object in
 * onCreate and removes it in onDestroy, locks the screen to portrait, and reports resume and pause
 * to the Umeng analytics agent. A broadcast receiver built in onCreate handles two actions, a
 * login-elsewhere exit and a logout request, and chooses its response by the subclass's type. It
 * also owns a lazily found or inflated empty-page view and one reused progress dialog, both
 * released in onDestroy.
 */
package com.example.administrator.biqu.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.biqu.CyBroadcastReceiver;
import com.example.administrator.biqu.QavsdkApplication;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.activity.Login_Activity;
import com.example.administrator.biqu.activity.MainActivity;
import com.example.administrator.biqu.utils.MessageUtils;
import com.example.administrator.biqu.utils.T;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {
    private View emptyPageView;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QavsdkApplication.getInstance().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Kept in recv so onDestroy can unregister it. The trailing arguments are the two actions
        // the listener below is handed.
        recv = new CyBroadcastReceiver(this, new CyBroadcastReceiver.BroadcastListener() {
            @Override
            public void onFinishReceiver(String action, Bundle bundle) {
                if (action.equals("bd_sxb_exit")) {
                    // The checks run in order: the main screen toasts and relaunches itself, the
                    // live screen defers to loginOtherPlace, any other screen except the login
                    // screen finishes, and the login screen ignores the action.
                    if (BaseActivity.this instanceof MainActivity){
                        toast("您的账号已在别的设备登录！");
                        // FLAG_ACTIVITY_CLEAR_TOP pops any activities above an existing
                        // MainActivity in the task, so it returns to the top and receives the
                        // re_login extra.
                        startActivity(new Intent(getContext(),MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("re_login",true));
                    }else if (BaseActivity.this instanceof LiveActivity){
                        loginOtherPlace();
                    }else if (!(BaseActivity.this instanceof Login_Activity)){
                        finish();
                    }

                }else if (action.equals(CyBroadcastReceiver.ACTION_REQUEST_LOGOUT)){
                    toast("账号过期！");
                    // Stored login state is cleared before the main screen is relaunched with
                    // re_login set.
                    LoginManager.clear();
                    startActivity(new Intent(getContext(),MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("re_login",true));
                }
            }
        }, "bd_sxb_exit", CyBroadcastReceiver.ACTION_REQUEST_LOGOUT);
    }

    /**
     * Empty hook called only for LiveActivity instances on the exit action, in place of finishing;
     * override it to react.
     */
    protected void loginOtherPlace(){};

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public Context getContext() {
        return this;
    }

    private CyBroadcastReceiver recv;

    @Override
    protected void onDestroy() {
        QavsdkApplication.getInstance().removeActivity(this);
        emptyPageView = null;
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }

        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed
        // so super.onDestroy still runs.
        try {
            unregisterReceiver(recv);
        }catch (Exception e){

        }
        super.onDestroy();
    }

    public void toast(String msg) {
        T.show(this, msg);
    }

    /**
     * 获取内容区的顶层视图
     */
    private View getTopView() {
        // First child of the content frame, which is the root of the layout given to
        // setContentView.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }


    /**
     * 显示没有信息的空页
     */
    public synchronized void showEmptyPage(String title) {
        if (emptyPageView == null) {
            // A layEmpty already in the layout is reused. Otherwise activity_empty is inflated
            // into the top view, and because inflate with a root returns that root, findViewById
            // is needed to reach layEmpty.
            emptyPageView = findViewById(R.id.layEmpty);
            if (emptyPageView == null) {
                emptyPageView = LayoutInflater.from(getContext()).inflate(R.layout.activity_empty, (ViewGroup) getTopView()).findViewById(R.id.layEmpty);
            }

        }
        ((TextView) emptyPageView.findViewById(R.id.txtTitle)).setText(title);
        // The back handler is set again on every call and simply finishes the activity.
        emptyPageView.findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        emptyPageView.setVisibility(View.VISIBLE);
        // Raises the page above its siblings so it covers the screen content.
        emptyPageView.bringToFront();
    }

    /**
     * 隐藏没有信息的空页
     */
    public synchronized void hideEmptyPage() {

        // isShown is also false when an ancestor is hidden, and then visibility is left unchanged.
        if (emptyPageView != null && emptyPageView.isShown())
            emptyPageView.setVisibility(View.GONE);
    }

    /**
     * 显示等待对话框
     */
    public synchronized void showProgressDialog(String title) {
        showProgressDialog(title, true);
    }

    /**
     * 显示等待对话框
     */
    public synchronized void showProgressDialog() {
        showProgressDialog(null, true);
    }

    /**
     * 显示等待对话框
     */
    public synchronized void showProgressDialog(String title, boolean cancelable) {
        // Nothing is shown while the activity is finishing, so no dialog is attached to a closing
        // window.
        if (!isFinishing()) {
            if (progressDialog == null) {
                // Created once; later calls only update the message and cancelable flag on the
                // same dialog.
                progressDialog = MessageUtils.getProgressDialog(this, title);
            }
            progressDialog.setCancelable(cancelable);
            progressDialog.setMessage(title);
            progressDialog.show();
        }
    }

    public synchronized void showProgressDialog(String title, int max, boolean cancelable) {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = MessageUtils.getProgressDialog(this, title);
            }
            progressDialog.setCancelable(cancelable);
            progressDialog.setMessage(title);
            progressDialog.show();
        }
    }

    public void setOnProgressDismissListener(DialogInterface.OnCancelListener listener) {
        // Has no effect until a showProgressDialog call has created the dialog.
        if (progressDialog != null) {
            progressDialog.setOnCancelListener(listener);
        }
    }

    /**
     * 隐藏等待对话框
     */
    public synchronized void hideProgressDialog() {
        if (!isFinishing() && progressDialog != null) {
            if (progressDialog.isShowing()) {
                // hide keeps the dialog for reuse; it is only cancelled and dropped in onDestroy.
                progressDialog.hide();
            }
        }
    }


}
