/*
 * Phone-number login screen. Send validates the number and requests an SMS code, and Next
 * validates the number and code and submits both. Both requests share one static response handler,
 * which hides the progress dialog and then works by action. For the SMS reply it focuses the code
 * box and starts a countdown that disables Send. For the other handled action it caches the
 * LoginInfo and passes its identifier and signature to LoginHelper.imLogin, which later calls
 * loginSucc or loginFail. onDestroy stops the countdown and releases the handler and helper.
 */
package com.example.administrator.biqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.SmsApi;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.utils.NoDoubleClickListener;
import com.example.administrator.biqu.viewinterface.LoginHelper;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.viewinterface.inter.LoginView;
import com.example.administrator.biqu.views.BaseActivity;

public class LoginPhoneActivity extends BaseActivity implements LoginView {
    @InjectView(R.id.edtPhone)
    EditText edtPhone;
    @InjectView(R.id.edtCode)
    EditText edtCode;
    @InjectView(R.id.btnSend)
    TextView btnSend;
    @InjectView(R.id.btnNext)
    TextView btnNext;
private String phone;
    /**
     * Created with the field initializers, so it exists before onCreate; the same instance
     * receives both the SMS and the login responses.
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        ButterKnife.inject(this);
        // Must be set before any login response arrives, because the handler calls imLogin on it.
        mloginhelper=new LoginHelper(this,this);
        btnSend.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Stored in the field, while the Next handler reads its own local copy, so the
                // number is re-read from the box at submit time.
                phone = edtPhone.getText().toString().trim();
                if (!checkPhone(phone)) return;
                SmsApi.getBindCode(phone, "1", mNetHandler);
                // The dialog is hidden by the handler on either success or failure.
                showProgressDialog();
            }
        });

        btnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This local shadows the field, so editing the number after the code was sent
                // submits the edited number.
                String phone = edtPhone.getText().toString().trim();

                if (!checkPhone(phone)) return;

                String code = edtCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    toast("请输入验证码!");
                    return;
                }
                Log.e("phone",phone);
                UserApi.phone_login( phone, code, mNetHandler);
                showProgressDialog();
            }
        });
    }
    @OnClick(R.id.back)
    public void close() {
        finish();
    }
    @Override
    public void loginSucc() {
        Log.e("123123123","1231231231");
        startActivity(new Intent(this,MainActivity.class));
        finish();

    }

    @Override
    public void loginFail() {
        Log.e("11111111111","1231231231");
    }
    private LoginHelper mloginhelper;

    /**
     * Checks emptiness and length only, e.g. a 10-character "1380013800" gets the second toast and
     * false; any 11-character string passes.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号!");
        } else if (phone.length() != 11) {
            toast("请输入正确的手机号!");
        } else {
            return true;
        }
        return false;
    }
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<LoginPhoneActivity> {

        public MyBiquHttpResponseHandler(LoginPhoneActivity mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(LoginPhoneActivity mReference, int requestAction, int code, String msg, Object data) {
            // Guards against a missing activity reference before any view is touched.
            if (mReference == null) return;
            mReference.hideProgressDialog();

            // 5026: verification code sent, 0: phone login
            if (requestAction == Coder.GET_SMS) {
                mReference.edtCode.requestFocus();
                // requestFocusFromTouch is also called so the code box takes focus while the
                // device is in touch mode.
                mReference.edtCode.requestFocusFromTouch();
                mReference.countStart();
                return;
            }else if (requestAction == 0) {
                // The cast assumes this action always carries a LoginInfo, and the next lines
                // assume info.usertx is non-null.
                LoginInfo info = (LoginInfo) data;
                LoginManager.getInstance().saveCache(info);
                mReference.mloginhelper.imLogin(info.usertx.Identifier, info.usertx.userSig);
            }
        }


        @Override
        public void onFailure(LoginPhoneActivity mReference, int requestAction, int code, String msg) {
            if (mReference == null) return;
            mReference.hideProgressDialog();
            mReference.toast(msg);
        }
    }
    private int count;
    /**
     * The runnable decrements before displaying, so the first immediate post shows "59s". Each
     * later tick comes 1000 ms apart, down to "1s", and the tick that reaches 0 calls reset.
     */
    private void countStart() {
        count = 60;
        btnSend.post(countDownRunnable);
        btnSend.setBackgroundResource(R.drawable.shape_gray);
        // Making Send unclickable stops a second code request until reset restores it.
        btnSend.setClickable(false);
    }
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            count--;
            if (count > 0) {
                btnSend.setText(count + "s");
                btnSend.postDelayed(this, 1000);
            } else {
                reset();
            }
        }
    };
    private void reset() {
        btnSend.setText("发送");
        // Drops any tick still queued, so the countdown cannot resume after the button is
        // restored.
        btnSend.removeCallbacks(countDownRunnable);
        btnSend.setBackgroundResource(R.drawable.shape_blue);
        btnSend.setClickable(true);
    }
    /**
     * Removing the callbacks stops the runnable from touching btnSend after destruction; the
     * handler is detached so late responses are not delivered here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        btnSend.removeCallbacks(countDownRunnable);
        mNetHandler.onDestory();
        mNetHandler = null;
        mloginhelper.onDestory();
        finish();
    }
}
