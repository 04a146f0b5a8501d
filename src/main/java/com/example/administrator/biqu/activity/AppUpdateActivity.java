/*
 * Drives an in-app update. Each incoming Intent supplies the download url, the tip text and a done
 * flag, and the screen then starts and binds LoadService. The service connection either starts the
 * download and mirrors its progress in TasksCompletedView, or, when the file is already there,
 * turns that view into an install button. Before installing, it checks that the downloaded archive
 * has this app's package name and the same signing certificates, and it refuses otherwise.
 */
package com.example.administrator.biqu.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.load.LoadService;
import com.example.administrator.biqu.utils.T;
import com.example.administrator.biqu.utils.glide.GlideConfiguration;
import com.example.administrator.biqu.views.BaseActivity;
import com.example.administrator.biqu.views.TasksCompletedView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class AppUpdateActivity extends BaseActivity {

    private TasksCompletedView mTasksView;

    private String url;
    private String tips;
    private String installPath;
    private boolean done;

    private LoadService loadService;
    private TextView txtTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appupdate);

        mTasksView = (TasksCompletedView) findViewById(R.id.tasks_view);
        txtTips = (TextView) findViewById(R.id.txtTips);
        // A fixed file inside the Glide cache directory; every update uses this same path for both
        // download and install.
        installPath = GlideConfiguration.getCacheDirectory(this) + "/glidecache/1.2.0_update.apk";

        // onNewIntent calls the same init, so a second update request reuses this instance and
        // binds again.
        init(getIntent());

        findViewById(R.id.btnFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

    private void init(Intent intent) {
        url = intent.getStringExtra("url");
        tips = intent.getStringExtra("tips");
        txtTips.setText(tips);
        load();
        // done is read after load(), but load only requests the bind. onServiceConnected arrives
        // later on the main thread, and by then done already holds this Intent's value.
        done = intent.getBooleanExtra("done", false);
    }

    private void load() {
        Intent intent = new Intent(this, LoadService.class);
        startService(intent);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sets the progress view to 100 with an install label and makes a tap install from
     * installPath.
     */
    private void setOnInstallClick() {
        mTasksView.setProgress(100, "点击安装");
        mTasksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                installApk(installPath);
            }
        });
    }

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            loadService = ((LoadService.LoadBinder) iBinder).getService();
            // A new download starts only when the Intent did not say done and the service reports
            // nothing finished. Otherwise the notification is cleared and the install button is
            // shown straight away.
            if (!done && !loadService.isFinish()) {
                loadService.load(installPath, url, tips);
                loadService.setOnLoadProgressListener(new LoadService.LoadProgressListener() {
                    @Override
                    public void onProgress(float progress, String des) {
                        mTasksView.setProgress(progress, des);
                        // Exact float comparison: only a report of exactly 100 switches to the
                        // install button here, and onDone can also do so.
                        if (progress == 100) {
                            setOnInstallClick();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        T.show(getContext(), "下载失败:" + error);
                    }

                    @Override
                    public void onDone(String installPath, boolean autoInstall) {
                        if (autoInstall) {
                            installApk(installPath);
                        } else {
                            setOnInstallClick();
                        }
                    }
                });
            } else {
                loadService.clearNotify();
                setOnInstallClick();
            }
        }
    };

    private void downloadClientFailed() {
        T.show(getContext(), "新版本更新失败...");
        finish();
    }

    private void installApk(String path) {
        if (!hasSameSignature(path)) {
            downloadClientFailed();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)),
                "application/vnd.android.package-archive");
        startActivityForResult(intent, 0);
    }

    /**
     * Returns false when the archive cannot be read, carries no signatures or declares another
     * package name. Otherwise it compares the two signature arrays as sets, so order and
     * duplicates do not matter; for example, [A,B] matches [B,A].
     */
    private boolean hasSameSignature(String path) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download goes on in the started service.
        unbindService(conn);
    }

    @Override
    public void finish() {
        // loadService is non-null only once onServiceConnected has run; in that case the service
        // is asked to show its notification as the screen closes.
        super.finish();
        overridePendingTransition(0, R.anim.out_to_top);
        if (loadService != null) {
            loadService.showNotify();
        }
    }


}
