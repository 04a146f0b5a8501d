/*
 * Runs the message side and the media controls of a live room for the LiveView. Incoming IM
 * messages are kept only for the group set by initTIMListener. Each text element is parsed as
 * MsgContextInfo JSON and dispatched by msgType, either to the view or to the gift, barrage and
 * red-packet managers; those managers exist only after setGiftLay, setBarrageLay or
 * setRedPacketLay has been called. Outgoing messages are built by selfInfo and toMessage and sent
 * with sendGroupText, which replays them locally once they succeed. Stream push, camera, flash and
 * member video go through TIMAvManager and QavsdkControl's AVContext. reset drops the group, the
 * stream and the animation queues; onDestory removes the listener, resets, and then releases the
 * view and the context.
 */
package com.example.administrator.biqu.viewinterface;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.example.administrator.biqu.avcontrollers.QavsdkControl;
import com.example.administrator.biqu.model.BiquUserInfo;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.MsgContextInfo;
import com.example.administrator.biqu.utils.T;
import com.example.administrator.biqu.viewinterface.inter.LiveView;
import com.tencent.TIMCallBack;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVVideoCtrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间的IM消息、推流和摄像头,以及礼物、红包、弹幕的动画管理。
 * 群消息的文本为MsgContextInfo的JSON,按msgType区分: 1 聊天 5 礼物(本地显示) 0 自定义消息,
 * 由服务器(发送者admin)在送礼、弹幕、发红包成功后发出的: 2 礼物 3 弹幕 4 红包(礼物和弹幕带主播的新魅力值sumcharm)。
 * 自定义消息的类型在getMsgType中: 1 成员进入(命令) 2 进入 3 离开 4 分享 6 关注 10 点赞
 * 11 禁言(banndedType 01禁言 2取消禁言,member_id为被禁言者) 12 主播离开 2050 关闭成员视频(命令,msg为成员ID)。
 */
public class LiveHelper extends Presenter implements TIMMessageListener {
    /**
     * onDestory sets both to null, and SDK callbacks check them before touching the UI.
     */
    private Context mContext;
    private LiveView mLiveView;
    /**
     * 1 is the host; selfInfo and perpareQuitRoom treat every other value as audience.
     */
    private int idStatus;
    /**
     * Only messages of this group are handled, and every send goes to it; null until
     * initTIMListener runs, and null again after reset.
     */
    private String mGroupId;
    private boolean mIsFrontCamera = true;
    private boolean mIsFlashOn;
    /**
     * Kept from a successful push so that stopPushAction can stop that stream.
     */
    private TIMAvManager.StreamRes mStreamRes;

    /**
     * Null until the matching set...Lay call; until then, messages of that type skip their
     * animation.
     */
    private GiftAnimationManager mGiftManager;
    private RedPacketAnimationManager mRedPacketManager;
    private BarrageAnimationManager mBarrageManager;

    public LiveHelper(Context context, LiveView liveView, int idStatus) {
        mContext = context;
        mLiveView = liveView;
        this.idStatus = idStatus;
    }

    public void setGiftLay(LinearLayout layGift, LinearLayout layBigGift) {
        mGiftManager = new GiftAnimationManager(mContext, this, new GiftShowHelper(mContext, layGift),
                new GiftBigShowHelper(mContext, layBigGift));
    }

    public void setRedPacketLay(RelativeLayout layRedPacket) {
        mRedPacketManager = new RedPacketAnimationManager(new RedPacketShowHelper(mContext, layRedPacket));
    }

    public void setBarrageLay(LinearLayout layBarrage) {
        mBarrageManager = new BarrageAnimationManager(mContext, this, new BarrageShowHelper(mContext, layBarrage));
    }

    //*****************************************IM消息

    public void initTIMListener(String groupId) {
        mGroupId = groupId;
        TIMManager.getInstance().addMessageListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            // Messages from other groups are ignored.
            if (mGroupId != null && mGroupId.equals(msg.getGroupId())) {
                handleMessage(msg);
            }
        }
        // Returns false, so the messages are not reported as consumed.
        return false;
    }

    private void handleMessage(TIMMessage msg) {
        // Each text element is handled on its own; elements of other kinds are skipped.
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                handleText(((TIMTextElem) elem).getText());
            }
        }
    }

    private void handleText(String text) {
        if (mLiveView == null) {
            return;
        }
        MsgContextInfo info;
        try {
            info = JSON.parseObject(text, MsgContextInfo.class);
        } catch (Exception e) {
            return; // 非本应用的消息
        }
        // Text that parses but has no msgType, such as {"msg":"hi"}, is dropped.
        if (info == null || info.msgType == null) {
            return;
        }
        switch (info.msgType) {
            case "0":
                handleCustom(info);
                break;
            case "2":
                if (mGiftManager != null) {
                    mGiftManager.addGift(info);
                }
                // Gift and barrage messages may carry the host's new charm value, which reaches
                // the view only when it is present.
                updateCharm(info);
                break;
            case "3":
                if (mBarrageManager != null) {
                    mBarrageManager.addBarrage(info);
                }
                updateCharm(info);
                break;
            case "4":
                if (mRedPacketManager != null) {
                    mRedPacketManager.addRedPacket(info);
                }
                break;
            default: // 1 聊天, 5 礼物
                // Any unrecognised msgType also ends up here and is shown as chat.
                mLiveView.refreshText(chatText(info), info.nickname);
                break;
        }
    }

    private void updateCharm(MsgContextInfo info) {
        if (info.sumcharm != null) {
            mLiveView.updateCharm(info.sumcharm);
        }
    }

    private void handleCustom(MsgContextInfo info) {
        // String.valueOf turns a missing getMsgType into "null", which falls into the default
        // branch and is shown as text.
        String type = String.valueOf(info.getMsgType);
        switch (type) {
            case "1":
                mLiveView.memberJoin(info.member_id, info.nickname);
                break;
            case "2050":
                // For this command, msg holds the ID of the member whose video is closed.
                QavsdkControl.getInstance().closeMemberView(info.msg);
                break;
            case "3":
                mLiveView.memberEnterOrOutFromMsg(false, MsgContextInfo.toMember(info.member_id));
                break;
            case "12":
                // Only an audience member (idStatus 0) reacts to the host leaving, by sending a
                // broadcast.
                if (idStatus == 0 && mContext != null) {
                    mContext.sendBroadcast(new Intent(QavsdkControl.ACTION_HOST_LEAVE));
                }
                break;
            case "11":
                // Only the named member updates its own state; "01" means banned, and any other
                // banndedType lifts the ban. Everyone sees the tip.
                if (info.member_id != null && info.member_id.equals(LoginManager.getMemberId())) {
                    LoginManager.getInstance().setForbbiden(CurLiveInfo.getSeedingID(), "01".equals(info.banndedType));
                }
                mLiveView.refreshText(info.msg, info.nickname);
                break;
            default: // 2 进入 4 分享 6 关注 10 点赞
                mLiveView.refreshText(info.msg, info.nickname);
                // Type 2 also adds the member and type 10 also refreshes the like count; 4 and 6
                // only show text.
                if ("2".equals(type)) {
                    mLiveView.memberEnterOrOutFromMsg(true, info.toMember());
                } else if ("10".equals(type)) {
                    mLiveView.refreshThumbUp();
                }
                break;
        }
    }

    /** 聊天列表中显示的文字 */
    private static String chatText(MsgContextInfo info) {
        return "5".equals(info.msgType) ? "送了一个" + info.giftname : info.msg;
    }

    /**
     * 发送聊天;成功后自己的消息也显示出来(群消息不回送给发送者)
     */
    public void sendGroupText(final TIMMessage msg) {
        TIMManager.getInstance().sendGroupMessage(mGroupId, msg, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (mContext != null) {
                    T.show(mContext, "消息发送失败");
                }
            }

            @Override
            public void onSuccess() {
                // Replays the sent message through handleMessage, so the sender's own commands
                // also act locally: a 2050 closes that member's view here, and a 10 refreshes the
                // like count.
                handleMessage(msg);
            }
        });
    }

    /**
     * 自定义消息: 2 进入 4 分享 6 关注 10 点赞
     */
    public void setCustomMsg(int type, String text) {
        // selfInfo sets msgType "0", so receivers route this message through handleCustom.
        MsgContextInfo info = selfInfo(String.valueOf(type));
        info.msg = text;
        sendGroupText(toMessage(info));
    }

    /**
     * 命令消息: 1 成员进入, 2050 关闭成员视频(param为成员ID)
     */
    public void sendGroupMessage(int cmd, String param) {
        MsgContextInfo info = selfInfo(String.valueOf(cmd));
        info.msg = param;
        sendGroupText(toMessage(info));
    }

    /**
     * 本地显示,不发送
     */
    public void addMessageByLocation(TIMTextElem elem, String nickname) {
        if (mLiveView != null) {
            // Uses the caller's nickname and only chatText, so the message never reaches the
            // msgType dispatch; for msgType "5" it shows "送了一个" followed by the gift name.
            mLiveView.refreshText(chatText(JSON.parseObject(elem.getText(), MsgContextInfo.class)), nickname);
        }
    }

    /**
     * 主播禁言/解禁成员后通知房间,tip显示在聊天中
     */
    public void setForbbindenSpeak(boolean isForbidden, String memberId, String tip) {
        MsgContextInfo info = selfInfo("11");
        // These codes match the "01" test in handleCustom.
        info.banndedType = isForbidden ? "01" : "2";
        info.member_id = memberId;
        info.msg = tip;
        sendGroupText(toMessage(info));
    }

    /**
     * 退出前通知房间(观众离开,主播离开),之后回调readyToQuit
     */
    public void perpareQuitRoom(final boolean switchRoom, final boolean sendToSer) {
        // No group was joined, so there is nobody to notify and quitting goes ahead at once.
        if (mGroupId == null) {
            if (mLiveView != null) {
                mLiveView.readyToQuit(switchRoom, sendToSer);
            }
            return;
        }
        TIMCallBack callBack = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // A failed notice still lets the quit go ahead, so leaving never waits on a send
                // that failed.
                onSuccess();
            }

            @Override
            public void onSuccess() {
                if (mLiveView != null) {
                    mLiveView.readyToQuit(switchRoom, sendToSer);
                }
            }
        };
        // The host sends 12 (host leaves) and an audience member sends 3 (member leaves); this is
        // sent directly rather than through sendGroupText, so it is not replayed locally.
        TIMManager.getInstance().sendGroupMessage(mGroupId, toMessage(selfInfo(idStatus == 1 ? "12" : "3")), callBack);
    }

    /** 自己发出的自定义消息 */
    private MsgContextInfo selfInfo(String customType) {
        // Requires a logged-in user; the sender's ID, nickname, avatar and fv are copied into
        // every outgoing message.
        BiquUserInfo user = LoginManager.getLoginInfo().usertx;
        MsgContextInfo info = new MsgContextInfo();
        info.msgType = "0";
        info.getMsgType = customType;
        info.member_id = LoginManager.getMemberId();
        info.nickname = user.nick;
        info.img = user.faceUrl;
        info.fv = user.fv;
        info.identity = idStatus == 1 ? 1 : 0;
        return info;
    }

    private static TIMMessage toMessage(MsgContextInfo info) {
        TIMTextElem elem = new TIMTextElem();
        // The whole object goes into a single text element, which is the form handleText parses.
        elem.setText(JSON.toJSONString(info));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    //*****************************************推流

    public void pushAction(TIMAvManager.StreamParam param) {
        TIMAvManager.getInstance().requestStreamStart(CurLiveInfo.getRoomNum(), param,
                new TIMValueCallBack<TIMAvManager.StreamRes>() {
                    @Override
                    public void onError(int code, String desc) {
                        if (mContext != null) {
                            T.show(mContext, "推流失败");
                        }
                    }

                    @Override
                    public void onSuccess(TIMAvManager.StreamRes res) {
                        mStreamRes = res;
                        if (mLiveView != null) {
                            mLiveView.pushStreamSucc(res);
                        }
                    }
                });
    }

    public void stopPushAction() {
        // Nothing has been pushed, or the stream has already been stopped.
        if (mStreamRes == null) {
            return;
        }
        TIMAvManager.getInstance().requestStreamStop(CurLiveInfo.getRoomNum(), mStreamRes, new TIMCallBack() {
            // On failure mStreamRes is kept, so a later call can try the stop again.
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                mStreamRes = null;
                if (mLiveView != null) {
                    mLiveView.stopStreamSucc();
                }
            }
        });
    }

    //*****************************************摄像头

    /**
     * 打开摄像头和麦克风,摄像头打开后通知直播界面显示自己的画面
     */
    public void openCameraAndMic() {
        AVContext avContext = QavsdkControl.getInstance().getAVContext();
        // The mic is enabled at once, without waiting for the camera result.
        avContext.getAudioCtrl().enableMic(true);
        avContext.getVideoCtrl().enableCamera(mIsFrontCamera ? AVVideoCtrl.FRONT_CAMERA : AVVideoCtrl.BACK_CAMERA,
                true, new AVContext.Callback() {
                    @Override
                    public void onComplete(int result) {
                        // A failed start, or a helper that has already been destroyed, ends here
                        // without any UI update.
                        if (result != 0 || mContext == null) {
                            return;
                        }
                        mLiveView.cameraInitComplete();
                        ArrayList<String> ids = new ArrayList<>();
                        ids.add(LoginManager.getMemberId());
                        // Broadcasts the user's own member ID as the camera now open in the live
                        // room.
                        mContext.sendBroadcast(new Intent(QavsdkControl.ACTION_CAMERA_OPEN_IN_LIVE)
                                .putStringArrayListExtra("ids", ids));
                    }
                });
    }

    /**
     * 本替代的AV层不产生预览画面,没有回调可设
     */
    public void setCameraPreviewChangeCallback() {
    }

    public boolean isFrontCamera() {
        return mIsFrontCamera;
    }

    public boolean isFlashLight() {
        return mIsFlashOn;
    }

    public void switchCamera() {
        mIsFrontCamera = !mIsFrontCamera;
        // Switching to the front camera resets the flash flag to off; setFlash itself is not
        // called.
        if (mIsFrontCamera) {
            mIsFlashOn = false;
        }
        QavsdkControl.getInstance().getAVContext().getVideoCtrl()
                .switchCamera(mIsFrontCamera ? AVVideoCtrl.FRONT_CAMERA : AVVideoCtrl.BACK_CAMERA, null);
    }

    public void toggleFlashLight() {
        // The flag flips only when setFlash reports success, so it follows the state the SDK
        // accepted.
        if (QavsdkControl.getInstance().getAVContext().getVideoCtrl().setFlash(!mIsFlashOn)) {
            mIsFlashOn = !mIsFlashOn;
        }
    }

    /**
     * 请求成员的视频,成功后显示
     */
    public void requestViewList(final ArrayList<String> ids) {
        QavsdkControl.getInstance().getAVContext().requestViewList(ids, new AVContext.Callback() {
            @Override
            public void onComplete(int result) {
                if (result != 0 || mLiveView == null) {
                    return;
                }
                // Every requested ID is shown once the whole request succeeds; nothing is shown if
                // it fails.
                for (String id : ids) {
                    mLiveView.showVideoView(false, id);
                }
            }
        });
    }

    public void changeAuthandRole(boolean leverChange, long auth, String role) {
        // Applies auth and role without waiting for a result.
        QavsdkControl.getInstance().getAVContext().changeAuthority(auth, role, null);
    }

    /**
     * 切换房间: 清空动画队列,停止接收旧房间的消息
     */
    public void reset() {
        // Clearing the group stops messages from the old room being handled until initTIMListener
        // sets the new one.
        mGroupId = null;
        // The stream reference is dropped without sending a stop request.
        mStreamRes = null;
        if (mGiftManager != null) mGiftManager.reset();
        if (mRedPacketManager != null) mRedPacketManager.reset();
        if (mBarrageManager != null) mBarrageManager.reset();
    }

    @Override
    public void onDestory() {
        // Removed first so that no new message reaches the managers during teardown.
        TIMManager.getInstance().removeMessageListener(this);
        // 先清空队列,销毁时结束的动画就不会再开始下一个
        reset();
        if (mGiftManager != null) mGiftManager.onDestory();
        if (mRedPacketManager != null) mRedPacketManager.onDestory();
        if (mBarrageManager != null) mBarrageManager.onDestory();
        // Pending callbacks then see null and return without touching the UI.
        mLiveView = null;
        mContext = null;
    }
}
