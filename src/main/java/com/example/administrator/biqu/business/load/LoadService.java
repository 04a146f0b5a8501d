/*
 * Bound service that downloads one file over HTTP on a background thread into installPath +
 * ".tmp", renames it into place, and reports progress, error or completion to one listener on the
 * main thread through handler. A client binds, takes the service from LoadBinder, sets the
 * listener and calls load; a load call while a download runs only updates url and tips. When
 * showNotify has turned it on, a notification mirrors finish, loading and progress and opens
 * AppUpdateActivity with url, tips and done.
 */
package com.example.administrator.biqu.business.load;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.AppUpdateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update archive on a thread and reports progress to the listener on the main
 * thread. While the update screen is closed a notification shows the progress and reopens it.
 */
public class LoadService extends Service {

    /**
     * Every callback is posted through handler, so it runs on the main thread.
     */
    public interface LoadProgressListener {
        void onProgress(float progress, String des);

        void onError(String error);

        void onDone(String installPath, boolean autoInstall);
    }

    public class LoadBinder extends Binder {
        public LoadService getService() {
            return LoadService.this;
        }
    }

    /**
     * One id, so each update replaces the same notification.
     */
    private static final int NOTIFY_ID = 1001;
    private static final String CHANNEL = "update";

    private final LoadBinder binder = new LoadBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoadProgressListener listener;
    /**
     * Written by the download thread and read on the main thread; it is only ever set to true, so
     * after one success isFinish stays true for this instance.
     */
    private volatile boolean finish;
    /**
     * Guards against a second concurrent download; the posted success and error runnables clear it
     * on the main thread.
     */
    private boolean loading;
    private boolean notifyShown;
    /**
     * Written by the download thread and read when the notification is built.
     */
    private volatile int progress;
    private String url;
    private String tips;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setOnLoadProgressListener(LoadProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the download unless one is running. The file is written beside installPath and
     * renamed to it when complete.
     */
    public void load(final String installPath, final String url, String tips) {
        // Stored before the guard, so the notification shows the newest url and tips even when no
        // new download starts.
        this.url = url;
        this.tips = tips;
        if (loading) return;
        loading = true;
        // Reset so the first percent above zero is posted.
        progress = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(installPath);
                    // A path with no parent directory makes getParentFile return null; the
                    // resulting exception goes to onError like any other failure.
                    file.getParentFile().mkdirs();
                    File temp = new File(installPath + ".tmp");
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 becomes an error with the text "HTTP " plus the
                    // code.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + conn.getResponseCode());
                    }
                    // -1 when the length is unknown; the percent then stays 0 until completion.
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        // For total 2,000,000 and done 1,000,000 this gives 50.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Only a percent above the last one is posted, so at most 99 progress
                        // posts; 100 is left for the success path after the rename.
                        if (percent > progress && percent < 100) postProgress(percent);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    // A failed rename goes to onError and the .tmp file is left behind.
                    if (!temp.renameTo(file)) throw new Exception("无法保存文件");
                    // Set before posting, so the notification built in the posted runnable already
                    // shows the done text.
                    finish = true;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loading = false;
                            // With loading false and finish true, updateNotify shows the done
                            // text, auto-cancel and no progress bar.
                            progress = 100;
                            updateNotify();
                            if (listener != null) {
                                listener.onProgress(100, "下载完成");
                                listener.onDone(installPath, false);
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loading = false;
                            // With loading and finish false, the notification shows the failure
                            // text and no progress bar.
                            updateNotify();
                            // String.valueOf turns a null message into the text "null" rather than
                            // passing null.
                            if (listener != null) listener.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private void postProgress(final int percent) {
        // Stored before posting, so a notification built from a queued post reads the newest
        // value, while each listener call gets the percent it was posted with.
        progress = percent;
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateNotify();
                if (listener != null) listener.onProgress(percent, percent + "%");
            }
        });
    }

    public void showNotify() {
        notifyShown = true;
        updateNotify();
    }

    public void clearNotify() {
        // Later updates stay hidden until showNotify turns them on again.
        notifyShown = false;
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }

    private void updateNotify() {
        if (!notifyShown) return;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26; the channel is registered before the builder
        // uses it.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "更新", NotificationManager.IMPORTANCE_LOW));
        }
        // NEW_TASK is needed because the activity is started from a service context.
        Intent intent = new Intent(this, AppUpdateActivity.class).putExtra("url", url).putExtra("tips", tips)
                .putExtra("done", finish).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Text precedence is finished, then loading with its percent, else failed; only a finished
        // notification cancels itself on tap.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.icon_biqu)
                .setContentTitle(tips)
                .setContentText(finish ? "下载完成，点击安装" : loading ? "正在下载 " + progress + "%" : "下载失败")
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(finish);
        // Ongoing while loading, so it cannot be swiped away mid-download.
        if (loading) builder.setProgress(100, progress, false).setOngoing(true);
        manager.notify(NOTIFY_ID, builder.build());
    }
}
