/*
 * Process-wide holder for the AV SDK context and the live video layer. startContext creates the
 * AVContext once from the application context and starts it under an identifier; stopContext stops
 * and drops it, and getAVContext creates a fresh one on demand. initAvUILayer stores the layer and
 * broadcasts ACTION_SURFACE_CREATED; onResume and onPause toggle its visibility and onDestroy
 * releases it. mVideoMembers holds each id marked as having video once.
 */
package com.example.administrator.biqu.avcontrollers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.av.sdk.AVContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 音视频上下文与视频层的管理(单例)。AV上下文在IM登录后启动;视频层记录正在显示视频的成员。
 */
public class QavsdkControl {
    public static final String ACTION_SURFACE_CREATED = "com.tencent.qcloud.suixinbo.ACTION_SURFACE_CREATED";
    public static final String ACTION_CAMERA_OPEN_IN_LIVE = "com.tencent.qcloud.suixinbo.ACTION_CAMERA_OPEN_IN_LIVE";
    public static final String ACTION_HOST_LEAVE = "com.tencent.qcloud.suixinbo.ACTION_HOST_LEAVE";

    /**
     * Created lazily on the first getInstance call and kept for the process.
     */
    private static QavsdkControl instance;
    private Context mContext;
    private AVContext mAVContext;
    private View mAvUILayer;
    /** 正在显示视频的成员 */
    private List<String> mVideoMembers = new ArrayList<>();

    public static QavsdkControl getInstance() {
        if (instance == null) {
            instance = new QavsdkControl();
        }
        return instance;
    }

    /**
     * 启动AV上下文,结果0为成功
     */
    public void startContext(Context context, String identifier, AVContext.Callback callback) {
        // The application context is kept instead of the caller's, so this long-lived object does
        // not hold an activity.
        mContext = context.getApplicationContext();
        if (mAVContext == null) {
            mAVContext = AVContext.createContext(mContext);
        }
        // start runs even when a context already exists; the callback receives the result code.
        mAVContext.start(identifier, callback);
    }

    public void stopContext() {
        if (mAVContext != null) {
            mAVContext.stop();
            // Nulled so the next startContext or getAVContext creates a new context.
            mAVContext = null;
        }
    }

    /**
     * 未启动时(如进程重启后)也返回一个上下文,直播界面随时可用
     */
    public AVContext getAVContext() {
        // Uses the mContext stored by an earlier startContext or initAvUILayer.
        if (mAVContext == null) {
            mAVContext = AVContext.createContext(mContext);
        }
        return mAVContext;
    }

    /**
     * 视频层就绪后通知直播界面(主播此时打开摄像头和麦克风)
     */
    public void initAvUILayer(Context context, View avUILayer) {
        mContext = context.getApplicationContext();
        mAvUILayer = avUILayer;
        context.sendBroadcast(new Intent(ACTION_SURFACE_CREATED));
    }

    public void onResume() {
        if (mAvUILayer != null) {
            mAvUILayer.setVisibility(View.VISIBLE);
        }
    }

    public void onPause() {
        if (mAvUILayer != null) {
            // INVISIBLE hides the layer but keeps its space in the layout.
            mAvUILayer.setVisibility(View.INVISIBLE);
        }
    }

    public void onDestroy() {
        // Dropping the view stops the singleton from keeping the live screen's views after it is
        // destroyed.
        mAvUILayer = null;
    }

    public void setSelfId(String id) {
    }

    public void setLocalHasVideo(boolean hasVideo, String id) {
        setRemoteHasVideo(hasVideo, id, 0);
    }

    public void setRemoteHasVideo(boolean hasVideo, String id, int videoSrcType) {
        // The contains check keeps each id once, so remove(id) below clears it completely.
        if (hasVideo && !mVideoMembers.contains(id)) {
            mVideoMembers.add(id);
        } else if (!hasVideo) {
            mVideoMembers.remove(id);
        }
    }

    public void closeMemberView(String id) {
        mVideoMembers.remove(id);
    }

    public void clearVideoMembers() {
        mVideoMembers.clear();
    }
}
