/*
 * Phone-binding screen. Send validates the number, requests a bind code and, on success, starts a
 * 60-second countdown that disables the button. Next validates the number and the code and asks
 * the server to bind them. Both requests share one response handler, whose onSuccess branches on
 * the request action; after a bind it saves the phone and moves on to CreateLiveActivity.
 */
package com.example.administrator.biqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.SmsApi;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.utils.NoDoubleClickListener;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.views.BaseActivity;

public class BindPhoneActivity extends BaseActivity {

    @InjectView(R.id.edtPhone)
    EditText edtPhone;
    @InjectView(R.id.edtCode)
    EditText edtCode;
    @InjectView(R.id.btnSend)
    TextView btnSend;
    @InjectView(R.id.btnNext)
    TextView btnNext;

    /**
     * Set only by the Send button. It is the value saved after a successful bind, even if the text
     * was edited before Next was pressed.
     */
    private String phone;
    private int count;
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.inject(this);

        btnSend.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                phone = edtPhone.getText().toString().trim();
                if (checkPhone(phone)) {
                    SmsApi.getBindCode(phone, "0", mNetHandler);
                    showProgressDialog();
                }
            }
        });

        btnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // This local copy is checked and sent, but it does not replace the phone field
                // that is saved on success.
                String phone = edtPhone.getText().toString().trim();
                if (checkPhone(phone)) {
                    String code = edtCode.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        toast("请输入验证码!");
                    } else {
                        UserApi.bindPhone(phone, code, mNetHandler);
                        showProgressDialog();
                    }
                }
            }
        });
    }

    @OnClick(R.id.back)
    public void close() {
        finish();
    }

    /**
     * Rejects empty input and any length other than 11 characters, with a toast for each; for
     * example, "12345" fails on length.
     */
    private boolean checkPhone(String phone) {
        boolean flag = false;

        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号!");
        } else if (phone.length() != 11) {
            toast("请输入正确的手机号!");
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * Each run lowers count and reschedules itself one second later. Starting from 60, the button
     * shows 59s, 58s and so on down to 1s, and the run that reaches 0 calls reset.
     */
    Runnable countDownRunnable = new Runnable() {

        @Override
        public void run() {
            count--;
            if (count > 0) {
                btnSend.setText(count + "s");
                btnSend.postDelayed(countDownRunnable, 1000);
            } else {
                reset();
            }
        }
    };

    /**
     * post runs the first tick at once, so the 60 set here is never displayed.
     */
    private void countStart() {
        count = 60;
        btnSend.post(countDownRunnable);
        btnSend.setBackgroundResource(R.drawable.shape_gray);
        btnSend.setClickable(false);
    }

    /**
     * Removing any pending tick lets this also stop a countdown early.
     */
    private void reset() {
        btnSend.setText("发送");
        btnSend.removeCallbacks(countDownRunnable);
        btnSend.setBackgroundResource(R.drawable.shape_blue);
        btnSend.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick keeps the runnable from touching btnSend after the screen is
        // gone.
        btnSend.removeCallbacks(countDownRunnable);
        mNetHandler.onDestory();
        mNetHandler = null;
    }

    /**
     * A static nested class, so it holds no implicit reference to the activity. It reaches the
     * activity only as the mReference argument, which is checked for null before use.
     */
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<BindPhoneActivity> {

        public MyBiquHttpResponseHandler(BindPhoneActivity mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(BindPhoneActivity mReference, int requestAction, int code, String msg, Object data) {
            if (mReference != null) {
                mReference.hideProgressDialog();
                // 5026: bind code sent, 5027: phone bound
                if(requestAction == Coder.GET_SMS) {
                    mReference.edtCode.requestFocus();
                    mReference.edtCode.requestFocusFromTouch();
                    mReference.countStart();
                } else if(requestAction == Coder.BIND_PHONE) {
                    LoginManager.savePhone(mReference.phone);
                    mReference.startActivity(new Intent(mReference, CreateLiveActivity.class));
                    mReference.finish();
                }
            }
        }

        /**
         * A failure of either request just hides the dialog and shows the server's message.
         */
        @Override
        public void onFailure(BindPhoneActivity mReference, int requestAction, int code, String msg) {
            if (mReference != null) {
                mReference.hideProgressDialog();
                mReference.toast(msg);
            }
        }

    }

}
