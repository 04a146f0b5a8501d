package com.tencent;

/**
 * Stand-in for the Tencent IM SDK: result of a call, answered on the main looper.
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
