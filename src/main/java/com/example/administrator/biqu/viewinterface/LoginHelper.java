/*
 * Logs in to the IM service with an identifier and signature, and only after that login succeeds
 * starts the AV context for the same identifier through the QavsdkControl singleton. The view
 * hears loginSucc only when both steps succeed, and loginFail when either one fails. onDestory
 * clears the stored context and view, so callbacks that arrive afterwards do nothing instead of
 * reaching a destroyed screen.
 */
package com.example.administrator.biqu.viewinterface;

import android.content.Context;

import com.example.administrator.biqu.avcontrollers.QavsdkControl;
import com.example.administrator.biqu.viewinterface.inter.LoginView;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.av.sdk.AVContext;

/**
 * 登录IM,成功后启动AV上下文,结果回调LoginView
 */
public class LoginHelper extends Presenter {
    private Context mContext;
    private LoginView mLoginView;

    public LoginHelper(Context context, LoginView loginView) {
        mContext = context;
        mLoginView = loginView;
    }

    /**
     * identifier is final because the IM success callback passes it on to startContext.
     */
    public void imLogin(final String identifier, String userSig) {
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // A view cleared by onDestory before the IM login fails gets no call.
                if (mLoginView != null) {
                    mLoginView.loginFail();
                }
            }

            @Override
            public void onSuccess() {
                // If onDestory ran before the IM login finished, the AV start is skipped and no
                // result is reported at all.
                if (mContext == null) {
                    return;
                }
                QavsdkControl.getInstance().startContext(mContext, identifier, new AVContext.Callback() {
                    @Override
                    public void onComplete(int result) {
                        if (mLoginView == null) {
                            return;
                        }
                        // Only a result of 0 from startContext counts as success; any other code
                        // is reported as loginFail.
                        if (result == 0) {
                            mLoginView.loginSucc();
                        } else {
                            mLoginView.loginFail();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestory() {
        mLoginView = null;
        mContext = null;
    }
}
