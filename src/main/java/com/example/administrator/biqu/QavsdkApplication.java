package com.example.administrator.biqu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.example.administrator.biqu.model.LocationInfo;
import com.example.administrator.biqu.viewinterface.GiftManager;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.igexin.sdk.PushManager;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;

import java.util.LinkedList;

/**
 * The application: keeps the open screens, the last known location and the push client id, and
 * does the start-up that the screens rely on.
 */
public class QavsdkApplication extends Application {
    private static QavsdkApplication instance;
    /** Filled by CreateLiveActivity's location lookup; every request sends it. */
    public static LocationInfo mLocationInfo = new LocationInfo();
    public static String channel = "biqu";
    /** The push client id, sent with every request. */
    public static String cid = "";

    private final LinkedList<Activity> activities = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LoginManager.init(this);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        PushManager.getInstance().initialize(this);
        cid = PushManager.getInstance().getClientid(this);
        GiftManager.getIns(this).updateNormalList();
        // The account signed in on another device: every open screen hears "bd_sxb_exit" (BaseActivity).
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                CyBroadcastReceiver.sendBroadcast(QavsdkApplication.this, "bd_sxb_exit");
            }
        });
    }

    public static QavsdkApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open screen. */
    public void finishActivity() {
        for (Activity activity : new LinkedList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
