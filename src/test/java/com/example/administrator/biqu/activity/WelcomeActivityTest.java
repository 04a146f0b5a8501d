/*
 * Drives the welcome screen with Robolectric. With nobody logged in, the skip label should start
 * its countdown at five, and once the countdown ends the screen should start the login activity.
 * After a login, tapping the skip label should start the main activity instead, without waiting
 * for the countdown.
 */
package com.example.administrator.biqu.activity;

import android.content.Intent;
import android.widget.TextView;

import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void countsDownThenOpensLoginWhenLoggedOut() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("跳过(5)", ((TextView) welcome.findViewById(R.id.tv_jump)).getText().toString());
        // Six seconds of idle time covers the five-second countdown with a second to spare.
        idle(6000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void skipReLogsInAndOpensMain() throws Exception {
        login("welcome-user", "欢迎");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first idle lets the screen's startup work settle, and the second lets the click's
        // re-login finish before the started activity is read.
        idle(500);
        welcome.findViewById(R.id.tv_jump).performClick();
        idle(500);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
