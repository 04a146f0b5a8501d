/*
 * Tests signing out from Reset_Activity. The login_out button raises a "确定退出吗" confirmation. Its
 * positive button then takes one of two paths: either MainActivity gets a re_login intent that
 * leads on to Login_Activity, or, when the server refuses the cached token, a "请先登录" toast shows
 * and the progress dialog closes. Each test idles after confirming, so the work started by the
 * click can finish before the checks.
 */
package com.example.administrator.biqu.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;

import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.Login_Activity;
import com.example.administrator.biqu.activity.MainActivity;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.viewinterface.LoginManagerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Reset_ActivityTest extends AppTest {

    @Test
    public void logoutSignsOutAndAsksForLogin() throws Exception {
        // The nanoTime suffix gives each run a fresh openid, so the sign-in never meets an account
        // left from an earlier run.
        login("logout-" + System.nanoTime(), "退出");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        while (shadowOf(main.get()).getNextStartedActivity() != null) ;
        Reset_Activity reset = open(Reset_Activity.class, null);
        reset.findViewById(R.id.login_out).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出吗", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);

        Intent next = shadowOf(reset).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("re_login", false));
        // The captured intent is fed to the already running MainActivity, and that is what makes
        // it start Login_Activity.
        main.newIntent(next);
        assertEquals(Login_Activity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        LoginManagerTest.restart();
        assertFalse(LoginManager.isLogin());
    }

    @Test
    public void refusedLogoutClosesItsProgress() throws Exception {
        String openid = "logout-stale-" + System.nanoTime();
        LoginInfo mine = login(openid, "退出");
        login(openid, "退出"); // signed in again elsewhere: the server refuses this token
        // Putting the first, now stale LoginInfo back in the cache makes the app send the refused
        // token on logout.
        LoginManager.saveCache(mine);
        Reset_Activity reset = open(Reset_Activity.class, null);
        reset.findViewById(R.id.login_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the progress shown during the request, and it must be dismissed
        // even though the logout failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
