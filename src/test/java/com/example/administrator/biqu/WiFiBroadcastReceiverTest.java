/*
 * Sets the shadow ConnectivityManager's active network, broadcasts a connectivity change to the
 * app and reads the toast that follows. It checks that having no network and having a mobile
 * network each bring a toast, and that Wi-Fi brings none.
 */
package com.example.administrator.biqu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WiFiBroadcastReceiverTest extends AppTest {

    @Test
    public void toastsWhenTheConnectionIsLostOrMobileNotOnWifi() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how "no connection at all" is modelled here.
        shadowOf(cm).setActiveNetworkInfo(null);
        change(app);
        assertEquals("网络连接断开...", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        change(app);
        assertEquals("当前连接到移动网络...", ShadowToast.getTextOfLatestToast());

        // Wi-Fi is checked by counting toasts rather than by reading text, because the latest
        // toast text would still be the mobile one.
        int shown = ShadowToast.shownToastCount();
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        change(app);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    private static void change(Application app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the looper so the receiver, and any toast it shows, has been handled before the
        // assertions read them.
        idle(200);
    }
}
