/*
 * Checks the two ways a session ends while MainActivity is open: a request answered as expired
 * after the token changed on the server, and an IM notice that the same account signed in on
 * another device. Both expect a toast and then end in assertBackToLogin, which picks out the
 * intent that relaunches MainActivity with re_login set, delivers it, and expects Login_Activity
 * to start and MainActivity to finish.
 */
package com.example.administrator.biqu.views;

import android.app.Activity;
import android.content.Intent;

import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.activity.Login_Activity;
import com.example.administrator.biqu.activity.MainActivity;
import com.example.administrator.biqu.activity.Recommend_Activity;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.viewinterface.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.example.administrator.biqu.activity.CreateLiveActivityTest.member;
import static com.example.administrator.biqu.activity.CreateLiveActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseActivityTest extends AppTest {

    @Test
    public void expiredTokenSendsMainBackToLogin() throws Exception {
        String openid = "expired-" + System.nanoTime();
        LoginInfo mine = login(openid, "过期");
        login(openid, "过期");          // the account signs in elsewhere: the server's token changes
        // Saving the older LoginInfo leaves the replaced token in the cache, so the next
        // authenticated request is refused.
        LoginManager.saveCache(mine);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1500);                     // the hot list's request is answered 120
        assertEquals("账号过期！", ShadowToast.getTextOfLatestToast());
        assertBackToLogin(main);
    }

    @Test
    public void loginElsewhereClosesScreensAndSendsMainBackToLogin() throws Exception {
        String openid = "elsewhere-" + System.nanoTime();
        signIn(openid, "别处");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity other = open(Recommend_Activity.class, null);
        member(openid, "别处");         // the same account signs in on another phone; IM tells this one
        // The notice arrives asynchronously, so the test waits on the other screen finishing
        // rather than a fixed idle.
        until(() -> other.isFinishing());
        assertTrue(other.isFinishing());
        assertEquals("您的账号已在别的设备登录！", ShadowToast.getTextOfLatestToast());
        assertBackToLogin(main);
    }

    /** MainActivity is singleTask: the intent a screen started reaches the open one's onNewIntent. */
    public static void assertBackToLogin(ActivityController<MainActivity> main) {
        Intent again;
        // Skips other started intents until one names MainActivity; if the queue runs out,
        // getNextStartedActivity gives null and the loop throws NullPointerException, which fails
        // the test.
        do {
            again = shadowOf(main.get()).getNextStartedActivity();
        } while (!again.getComponent().getClassName().equals(MainActivity.class.getName()));
        assertTrue(again.getBooleanExtra("re_login", false));
        main.newIntent(again);
        assertEquals(Login_Activity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // Start Login_Activity and finish: only then is the user back at login with MainActivity
        // gone.
        assertTrue(main.get().isFinishing());
    }
}
