/*
 * Base class that callers extend to receive request results. It holds its target weakly and
 * creates one BiquResponseHandler per request in getHandler. Those handlers call the
 * package-private onSuccess and onFailure, which forward to the abstract methods only while the
 * target is still reachable. onDestory cancels pending deliveries on every handler it created.
 */
package com.example.administrator.biqu.network;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public abstract class BiquHttpResponseHandler<T> {
    private WeakReference<T> mReference;
    public LinkedList<BiquResponseHandler> netHandlers;

    /**
     * Leaves mReference null, so the abstract callbacks are never reached for such an instance.
     */
    BiquHttpResponseHandler() {
    }

    public BiquHttpResponseHandler(T t) {
        mReference = new WeakReference<>(t);
    }

    /**
     * Each call adds a new handler and none is removed, so the list grows by one per request until
     * onDestory.
     */
    public BiquResponseHandler getHandler(int requestAction, Class<?> clazz) {
        BiquResponseHandler temp = new BiquResponseHandler(this, requestAction, clazz);
        if (netHandlers == null) {
            netHandlers = new LinkedList<BiquResponseHandler>();
        }
        netHandlers.add(temp);
        return temp;
    }

    public abstract void onSuccess(T t, int requestAction, int code, String msg, Object dataObj);

    public abstract void onFailure(T t, int requestAction, int code, String msg);

    public void onDestory() {
        if (netHandlers != null) {
            for (BiquResponseHandler item : netHandlers) {
                if (item != null) {
                    item.onDestory();
                }
            }
            mReference = null;
        }
    }

    void onSuccess(int requestAction, int code, String msg, Object dataObj) {
        if (mReference != null && mReference.get() != null) {
            onSuccess(mReference.get(), requestAction, code, msg, dataObj);
        }
    }

    void onFailure(int requestAction, int code, String msg) {
        if (mReference != null && mReference.get() != null) {
            onFailure(mReference.get(), requestAction, code, msg);
        }

    }

}
