/*
 * Installed as a default uncaught-exception handler, it keeps the default that existed before it
 * so it can fall back to it. On a crash it shows a toast from a helper thread, then arranges a
 * restart at WelcomeActivity through AlarmManager before killing its own process.
 */
package com.example.administrator.biqu;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.example.administrator.biqu.activity.WelcomeActivity;

/**
 * Process-wide crash handler. It shows a toast, schedules WelcomeActivity to start, closes the
 * app's activities and ends the process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    QavsdkApplication application;
    public static final String TAG = "CatchExcep";


    public ExceptionHandler(QavsdkApplication application) {
        // Whatever default handler exists when this object is constructed; it is consulted only
        // when handleException declines.
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.application = application;
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // handleException returns false only for a null throwable, so the fallback to the earlier
        // handler runs just in that case; every real crash takes the restart path.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The one-second pause gives the toast thread time to show its message before the
                // process dies.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(TAG, "error : ", e);
            }
            Intent intent = new Intent(application.getApplicationContext(), WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent restartIntent = PendingIntent.getActivity(
                    application.getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
            // An RTC alarm at the current time is due at once, and AlarmManager holds it outside
            // this process, so WelcomeActivity still starts after killProcess.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis(),
                    restartIntent);
            application.finishActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        new Thread() {

            @Override
            public void run() {

                // Toast needs a thread with a Looper, so a fresh thread prepares one and then
                // loops to keep the toast alive while the crashing thread carries on.
                Looper.prepare();
                Toast.makeText(application.getApplicationContext(), "很抱歉,程序出现异常,即将退出.",
                        Toast.LENGTH_SHORT).show();

                Looper.loop();
            }

        }.start();
        return true;
    }
}
