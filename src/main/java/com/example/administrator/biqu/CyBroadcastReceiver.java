/*
 * Wraps broadcast sending and receiving behind custom action strings. The static sendBroadcast
 * helpers fire an Intent, with an optional Bundle of extras. Each instance registers itself on its
 * Context for the listed actions as soon as it is built, then forwards every matching Intent's
 * action and extras to a BroadcastListener. Because registration happens in the constructor, the
 * owner must call unregisterReceiver before its Context goes away.
 */
package com.example.administrator.biqu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class CyBroadcastReceiver extends BroadcastReceiver {

    public static String ACTION_LIVE_DEL = "com.example.administrator.biqu.ACTION_LIVE_DEL";
    public static String ACTION_REQUEST_LOGOUT = "com.example.administrator.biqu.ACTION_REQUEST_LOGOUT";
    public static String ACTION_FINISH_LOGOUT = "com.example.administrator.biqu.ACTION_LOGOUT";

    /**
     * A null context makes this a no-op rather than an error.
     */
    public static void sendBroadcast(Context mContext, String action) {
        if (mContext != null) {
            Intent intent = new Intent(action);
            mContext.sendBroadcast(intent);
        }
    }

    public static void sendBroadcast(Context mContext, String action, Bundle bundle) {
        if (mContext != null) {
            Intent intent = new Intent(action);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            mContext.sendBroadcast(intent);
        }
    }

    private BroadcastListener listener;
    private Context mContext;

    public interface BroadcastListener {
        void onFinishReceiver(String action, Bundle extras);
    }

    /**
     * With no actions passed the filter is empty, so the receiver is registered but matches
     * nothing.
     */
    public CyBroadcastReceiver(Context mContext, BroadcastListener mListener, String... actions) {
        listener = mListener;
        this.mContext = mContext;
        IntentFilter mFilter = new IntentFilter();
        for (String action : actions) {
            mFilter.addAction(action);
        }
        mContext.registerReceiver(this, mFilter);
    }

    public void unregisterReceiver() {
        mContext.unregisterReceiver(this);
        mContext = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onFinishReceiver(intent.getAction(), intent.getExtras());
        }
    }
}
