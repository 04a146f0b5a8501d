/*
 * Reacts to connectivity-change broadcasts by checking the active network. It passes a message to
 * T.show when the connection is mobile data or when no network is available; Wi-Fi and other
 * available types produce nothing.
 */
package com.example.administrator.biqu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.administrator.biqu.utils.T;

public class WiFiBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            ConnectivityManager mConnectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();

            // A null NetworkInfo means there is no active network, and it is treated like an
            // unavailable one.
            if (netInfo != null && netInfo.isAvailable()) {

                if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    T.show(context, "当前连接到移动网络...");
                }
            } else {
                T.show(context, "网络连接断开...");
            }
        }
    }
}
