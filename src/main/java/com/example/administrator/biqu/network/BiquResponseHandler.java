/*
 * Turns one raw response body into a callback for a BiquHttpResponseHandler. onSuccess parses the
 * body with Response.parseResponse and chooses one of four outcomes: success, failure, logout
 * broadcast or upload retry. It queues the outcome as a Message on a handler bound to the
 * constructing thread's looper. handleMessage then unpacks that Message into the target's
 * package-private callbacks.
 */
package com.example.administrator.biqu.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.administrator.biqu.CyBroadcastReceiver;
import com.example.administrator.biqu.QavsdkApplication;

import java.lang.ref.WeakReference;

import okhttp3.Headers;

public class BiquResponseHandler extends BaseHttpRequestCallback<String> {
    /**
     * Message.what values; success carries Object[] {action, code, msg, data} and failure {action,
     * code, msg}.
     */
    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    public BiquHttpResponseHandler mHandler;
    public int requestAction;
    public Class<?> clazz;
    /**
     * Set to null by onDestory, after which sendMessage handles messages on the calling thread.
     */
    private Handler handler;
    private OnfileUploadFailListener listener;

    /**
     * Callbacks arrive on the looper of the thread running this constructor, so it must be a
     * thread that has one.
     */
    public BiquResponseHandler(BiquHttpResponseHandler handler, int requestAction, Class<?> clazz) {
        mHandler = handler;
        this.requestAction = requestAction;
        this.clazz = clazz;
        if (this.handler == null) {
            this.handler = new ResponderHandler(this, Looper.myLooper());
        }
    }

    public void setOnfileUploadFailListener(OnfileUploadFailListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSuccess(Headers headers, String s) {
        super.onSuccess(headers, s);
        try {
            // Any parse error, including a body with no '{', ends in the catch below as a -1
            // failure.
            final Response response = Response.parseResponse(s);
            Log.i("test", requestAction+">>>>>"+s);
            // Reached when the body is not a success with typed data; these paths forward the raw
            // data unparsed. A 120 or 110 to a request without a result class goes on to the
            // logout below.
            boolean expired = response != null && clazz == null && (response.code == 120 || response.code == 110);
            if (!expired && (response == null || response.code < 1 || clazz == null || response.data == null)) {
                if (response != null) {
                    // A -2 reply to an upload goes to the listener that Request.post installs;
                    // postFile clears the listener before resending, so a second -2 falls through
                    // to a normal failure.
                    if(requestAction== Coder.UPLOAD_FILE&&response.code==-2&&listener!=null){
                        listener.onUPloadFail();
                    }else if (response.code < 1) {
                        // Example: a body with no code key parses as code 0 and is reported as a
                        // failure here.
                        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{requestAction, response.code, response.msg}));
                    } else {
                        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{requestAction, response.code, response.msg, response.data}));
                    }

                } else {
                    sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{requestAction, -1, "数据解析错误!"}));
                }

                return;
            }
            // 120 and 110 get here with data and clazz present, or without a clazz; the target
            // gets no callback, only a logout broadcast.
            if(response.code==120||response.code==110){
                // Posted to the handler's looper so the broadcast goes out on the delivery thread,
                // not the network callback thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CyBroadcastReceiver.sendBroadcast(QavsdkApplication.getInstance().getApplicationContext(),CyBroadcastReceiver.ACTION_REQUEST_LOGOUT);
                    }
                });

            }else{

                // A plain-string data value matches neither branch, so the target gets success
                // with null; a JSON array becomes a List of clazz.
                Object data = null;
                if (response.data instanceof JSONObject) {
                    data = JSON.parseObject(response.data.toString(), clazz);
                } else if (response.data instanceof JSONArray) {
                    data = JSON.parseArray(response.data.toString(), clazz);
                }
                sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{requestAction, response.code, response.msg, data}));
            }

        } catch (Throwable throwable) {
            sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{requestAction, -1, "数据解析错误!" + throwable.getMessage()}));
        }

    }

    /**
     * Removes queued deliveries; later results bypass the queue and reach the target only if its
     * reference is still held.
     */
    public void onDestory() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        super.onFailure(errorCode, msg);
        // The library's code and message are replaced by -1 and a fixed network-error text.
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{requestAction, -1, "网络连接错误，请检查网络情况"}));
    }

    protected void sendMessage(Message msg) {
        if (handler == null) {
            handleMessage(msg);
        } else {
            // Nothing is delivered when the current thread is interrupted.
            if (!Thread.currentThread().isInterrupted()) {
                handler.sendMessage(msg);
            }
        }
    }

    protected Message obtainMessage(int responseMessageId, Object responseMessageData) {
        return Message.obtain(handler, responseMessageId, responseMessageData);
    }

    /**
     * Any exception here, including one thrown by the target's callback, is swallowed.
     */
    protected void handleMessage(Message message) {
        try {

            Object[] response;
            switch (message.what) {
                case SUCCESS_MESSAGE:
                    response = (Object[]) message.obj;
                    if (response != null && response.length >= 4) {
                        mHandler.onSuccess((Integer) response[0], (Integer) response[1], (String) response[2], response[3]);
                    }
                    break;
                case FAILURE_MESSAGE:
                    response = (Object[]) message.obj;
                    if (response != null && response.length >= 3) {
                        mHandler.onFailure((Integer) response[0], (Integer) response[1], (String) response[2]);
                    }
                    break;
            }
        } catch (Throwable e) {

        }
    }


    /**
     * Holds the responder weakly so a queued Message does not keep it alive.
     */
    private static class ResponderHandler extends Handler {
        WeakReference<BiquResponseHandler> mResponder;

        ResponderHandler(BiquResponseHandler mResponder, Looper looper) {
            super(looper);
            this.mResponder = new WeakReference<BiquResponseHandler>(mResponder);
        }

        @Override
        public void handleMessage(Message msg) {
            BiquResponseHandler responder = mResponder.get();
            if (responder != null) {
                responder.handleMessage(msg);
            }
        }

    }

    /**
     * Installed by Request.post when files are attached; fires instead of the normal callback on a
     * -2 reply to UPLOAD_FILE.
     */
    public interface OnfileUploadFailListener {
        public void onUPloadFail();
    }

}
