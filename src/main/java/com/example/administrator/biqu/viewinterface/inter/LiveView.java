/*
 * Declares what LiveHelper calls on the live room screen: members joining and quitting, video
 * views, invite dialogs, stream push and stop, recording results with the recorded file list, the
 * host leaving and returning, chat text, likes, charm updates and camera readiness.
 */
package com.example.administrator.biqu.viewinterface.inter;

import com.example.administrator.biqu.model.LiveMemberInfo;
import com.tencent.av.TIMAvManager;

import java.util.List;

/**
 * Callbacks of LiveHelper to the live room screen.
 */
public interface LiveView extends MvpView {
    /** 退出前的消息已发出,可以退出房间 */
    void readyToQuit(boolean switchRoom, boolean sendToSer);

    void memberJoin(String id, String name);

    void memberQuit(String id, String name);

    void showVideoView(boolean isLocal, String id);

    void showInviteDialog();

    void hideInviteDialog();

    void pushStreamSucc(TIMAvManager.StreamRes streamRes);

    /** text 为聊天列表显示的文字, name 为发送者昵称 */
    void refreshText(String text, String name);

    void refreshThumbUp();

    void refreshUI(String id);

    /**
     * The boolean result goes back to the caller of LiveHelper; its meaning is up to the
     * implementing screen.
     */
    boolean showInviteView(String id);

    void cancelInviteView(String id);

    void cancelMemberView(String id);

    void stopStreamSucc();

    void startRecordCallback(boolean isSucc);

    void stopRecordCallback(boolean isSucc, List<String> files);

    void hostLeave(String id, String name);

    void hostBack(String id, String name);

    void updateCharm(String num);

    void cameraInitComplete();

    /**
     * A single callback covers both directions; isEnter tells entry from exit.
     */
    void memberEnterOrOutFromMsg(boolean isEnter, LiveMemberInfo info);
}
