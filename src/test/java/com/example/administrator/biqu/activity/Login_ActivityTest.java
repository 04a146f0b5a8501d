/*
 * Opens Login_Activity under the stubs and presses each sign-in option. It checks that the three
 * third-party buttons each log in and open MainActivity, that the phone option goes straight to
 * LoginPhoneActivity with no dialog, and that the agreement link opens a WebViewActivity.
 */
package com.example.administrator.biqu.activity;

import android.app.Dialog;
import android.content.Intent;

import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.viewinterface.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Login_ActivityTest extends AppTest {

    @Test
    public void eachPlatformSignsInAndOpensMain() {
        int[] buttons = {R.id.iv_weixin, R.id.iv_qq, R.id.iv_weibo};
        String[] nicks = {"微信用户", "QQ用户", "微博用户"};
        // Runs parallel to buttons and nicks: iv_weixin expects channel 2, iv_qq expects 1 and
        // iv_weibo expects 3, as read from the saved login's channel.
        String[] channels = {"2", "1", "3"};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh screen is opened on every pass, because a successful login finishes the
            // previous one.
            Login_Activity login = open(Login_Activity.class, null);
            login.findViewById(buttons[i]).performClick();
            idle(1500);
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(login.isFinishing());
            assertEquals(nicks[i], LoginManager.getLoginInfo().usertx.nick);
            assertEquals(channels[i], LoginManager.getLoginInfo().channel);
            assertTrue(LoginManager.isLogin());
        }
    }

    @Test
    public void phoneOptionOpensPhoneLoginWithoutAuthDialog() {
        Login_Activity login = open(Login_Activity.class, null);
        login.findViewById(R.id.iv_mobile).performClick();
        idle(200);
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown or when the latest one is no longer showing.
        assertFalse(dialog != null && dialog.isShowing());
    }

    @Test
    public void agreementLinkOpensUserAgreement() throws Exception {
        Login_Activity login = open(Login_Activity.class, null);
        login.findViewById(R.id.xieyi).performClick();
        WebViewActivity page = (WebViewActivity) next(login);
        // The page title checked is the one the agreement link gives the web view.
        assertEquals("用户协议", ((android.widget.TextView) page.findViewById(R.id.txtTitle)).getText().toString());
    }
}
