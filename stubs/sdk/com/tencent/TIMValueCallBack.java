package com.tencent;

/**
 * Stand-in for the Tencent IM SDK: result of a call that returns a value, answered on the main looper.
 */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
