/*
 * Opens the splash screen, then hands an exception straight to the process-wide default
 * uncaught-exception handler and checks what it leaves behind: the screen finishing, an alarm
 * whose pending intent targets WelcomeActivity, and the current pid marked as killed in
 * Robolectric's process shadow.
 */
package com.example.administrator.biqu;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.example.administrator.biqu.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExceptionHandlerTest extends AppTest {

    @Test
    public void crashSchedulesTheSplashClosesScreensAndEndsTheProcess() {
        WelcomeActivity screen = open(WelcomeActivity.class, null);
        // The handler is called directly rather than by throwing, so the test thread survives to
        // inspect the alarm, the screen and the process afterwards.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("崩溃"));
        assertTrue(screen.isFinishing());
        AlarmManager am = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        PendingIntent restart = shadowOf(am).getNextScheduledAlarm().operation;
        assertEquals(WelcomeActivity.class.getName(), shadowOf(restart).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // the process would be gone now: end the toast thread, which loops until then
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Matches a looper whose thread is running the handler's first anonymous class's run
            // method; quitting it lets that thread end instead of looping on.
            if (Arrays.toString(looper.getThread().getStackTrace()).contains(ExceptionHandler.class.getName() + "$1.run")) {
                looper.quit();
            }
        }
    }
}
