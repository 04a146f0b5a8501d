/*
 * Shows short text toasts through one shared Handler and one reused Toast. show posts the text,
 * then schedules a cancel 1500 ms later, first removing any pending cancel so that a new message
 * restarts that timer. Null or empty text is ignored.
 */
package com.example.administrator.biqu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.administrator.biqu.QavsdkApplication;

public class T {
    private static final int TOAST = 0;
    private static final int CANCEL = 1;

    private static Handler mHandler;

    public static void show(Context mContext, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (mHandler == null) {
            // Created lazily; the no-argument Handler binds to the Looper of the thread that makes
            // the first call.
            mHandler = new ToastHandler();
        }

        // Without this, the cancel from an earlier call could hide the new text early.
        mHandler.removeMessages(CANCEL);

        Message msg = mHandler.obtainMessage();
        msg.what = TOAST;
        msg.obj = message;
        mHandler.sendMessage(msg);
        mHandler.sendEmptyMessageDelayed(CANCEL, 1500);
    }

    static class ToastHandler extends Handler {

        private Toast mToast;

        public ToastHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (CANCEL == msg.what) {
                if (mToast != null) {
                    mToast.cancel();
                }
                return;
            }

            if (msg.what == TOAST) {
                String content = msg.obj.toString();
                // Reusing one Toast replaces the text on screen instead of queuing separate
                // toasts. It is built from the application context.
                if (mToast != null) {
                    mToast.setText(content);
                } else {
                    mToast = Toast.makeText(QavsdkApplication.getContext(), content, Toast.LENGTH_LONG);
                }
                mToast.show();
            }
        }
    }


}
