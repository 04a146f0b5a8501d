/*
 * Receives push broadcasts whose extras carry an integer "action". For the payload action it
 * parses the payload bytes as JSON and builds a notification from the title, message, type and nid
 * fields. A tap on that notification opens PushHandleActvity with those values plus whether the
 * app was in the foreground. getPushClass maps the numeric type to a screen, and isAppRunning
 * inspects running tasks to decide the foreground flag.
 */
package com.example.administrator.biqu;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.activity.PushHandleActvity;
import com.example.administrator.biqu.activity.mine.Fensi;
import com.example.administrator.biqu.activity.mine.Information;

import java.util.List;

public class Push extends BroadcastReceiver {

    /**
     * Used both as the notification id and as the PendingIntent request code. Each new push
     * therefore replaces the previous notification, and with FLAG_UPDATE_CURRENT it overwrites the
     * earlier tap intent's extras.
     */
    final static int notifiId = 999;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Actions other than the one handled here fall to default and are ignored.
        switch (bundle.getInt("action")) {

            // push message carrying a payload
            case 10001:
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {

                    // The bytes are decoded with the platform default charset before JSON parsing.
                    JSONObject jsonObject = JSON.parseObject(new String(payload));
                    if (jsonObject != null) {

                        String title = jsonObject.getString("title");
                        String message = jsonObject.getString("message");
                        int actionType = jsonObject.getInteger("type");

                        String id = jsonObject.getString("nid");

                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(context)
                                        .setSmallIcon(R.drawable.icon_biqu);

                        mBuilder.setContentTitle(title);

                        mBuilder.setContentText(message);

                        mBuilder.setWhen(System.currentTimeMillis());

                        mBuilder.setTicker(title + message);

                        Intent intentAction = new Intent(context, PushHandleActvity.class);

                        intentAction.putExtra("seeding_id", id);
                        intentAction.putExtra("actionType", actionType);
                        // Computed when the notification is built, not when the user taps it.
                        intentAction.putExtra("isRunning", isAppRunning(context));
                        intentAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        context,
                                        notifiId,
                                        intentAction,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );

                        mBuilder.setContentIntent(resultPendingIntent);

                        mBuilder.setAutoCancel(true);

                        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        mNotificationManager.notify(notifiId, mBuilder.build());

                    }
                }

                break;

            default:
                break;

        }
    }

    /**
     * Maps a push type to a target screen: 1 gives Fensi, 2 gives LiveActivity and 3 gives
     * Information. Any other value, for example 0 or 7, also falls back to Information.
     */
    public static Class getPushClass(int actionType) {
        switch (actionType) {

            case 1:
                return Fensi.class;

            case 2:
                return LiveActivity.class;

            case 3:
                return Information.class;
        }

        return Information.class;
    }

    /**
     * Returns true when the top activity of any of up to 30 running tasks has a class name
     * beginning with this app's package name. A task topped by another app's activity does not
     * count, even if this app has activities lower down in it.
     */
    public static boolean isAppRunning(Context context) {
        String packageName = context.getPackageName();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager
                .getRunningTasks(30);
        for (ActivityManager.RunningTaskInfo appProcess : appProcesses) {
            if (appProcess.topActivity.getClassName().startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }
}
