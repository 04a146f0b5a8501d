/*
 * Puts the user into the AV room and then its IM group, reports the outcome to EnterQuiteRoomView,
 * and later leaves both. Entering happens in two steps: the group is joined only after enterRoom
 * succeeds, and a failed join exits the AV room again. mGroupId records a successful join and
 * decides whether quiteLive and onDestory also quit the group. isQuiting blocks repeated quits
 * until the next startEnterRoom.
 */
package com.example.administrator.biqu.viewinterface;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.example.administrator.biqu.avcontrollers.QavsdkControl;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.viewinterface.inter.EnterQuiteRoomView;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.av.sdk.AVContext;

import java.util.ArrayList;

/**
 * 主播创建房间或观众加入房间(AV房间和IM群),以及退出房间。
 * 房间号: 主播为自己的ID,观众为房间信息中的chatroomid(进入前已设置到CurLiveInfo);IM群ID为 "" + 房间号。
 */
public class EnterLiveHelper extends Presenter {
    private Context mContext;
    private EnterQuiteRoomView mView;
    /**
     * 1 is the host, whose own roomNum becomes the current room; 0 is an audience member.
     */
    private int idStatus;
    private int roomNum;
    /** 已进入的IM群,未进入时为null */
    private String mGroupId;
    /**
     * Set by quiteLive and cleared by startEnterRoom, so any extra quit requests in between are
     * ignored.
     */
    private boolean isQuiting;

    public EnterLiveHelper(Context context, EnterQuiteRoomView view, int idStatus, int roomNum) {
        mContext = context;
        mView = view;
        this.idStatus = idStatus;
        this.roomNum = roomNum;
    }

    public void startEnterRoom() {
        isQuiting = false;
        if (idStatus == 1) {
            CurLiveInfo.setRoomNum(roomNum);
        }
        // An audience member uses whatever room number CurLiveInfo already holds.
        final int room = CurLiveInfo.getRoomNum();
        QavsdkControl.getInstance().getAVContext().enterRoom(room, new AVContext.Callback() {
            @Override
            public void onComplete(int result) {
                // The view has been released by onDestory, so the result is dropped.
                if (mView == null) {
                    return;
                }
                if (result != 0) {
                    mView.enterRoomComplete(idStatus, false);
                    return;
                }
                // The IM group id is the room number as text; for example, room 10086 joins group
                // "10086".
                final String groupId = "" + room;
                TIMManager.getInstance().joinGroup(groupId, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        // Leaves the AV room again so that a failed join does not leave the user
                        // half inside.
                        QavsdkControl.getInstance().getAVContext().exitRoom(null);
                        if (mView != null) {
                            mView.enterRoomComplete(idStatus, false);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Recorded before the view check, so onDestory can still quit the group
                        // even after the view is gone.
                        mGroupId = groupId;
                        if (mView == null) {
                            return;
                        }
                        mView.enterRoomComplete(idStatus, true);
                        // 观众进入后,主播的摄像头已在直播中
                        if (idStatus == 0 && !TextUtils.isEmpty(CurLiveInfo.getHostID())) {
                            ArrayList<String> ids = new ArrayList<>();
                            ids.add(CurLiveInfo.getHostID());
                            mContext.sendBroadcast(new Intent(QavsdkControl.ACTION_CAMERA_OPEN_IN_LIVE)
                                    .putStringArrayListExtra("ids", ids));
                        }
                    }
                });
            }
        });
    }

    /**
     * 退出AV房间和IM群;switchRoom时回调startChangeRoom,否则quiteRoomComplete。重复调用只执行一次。
     */
    public void quiteLive(final boolean switchRoom, final boolean sendToSer, final boolean isPassively) {
        if (isQuiting) {
            return;
        }
        isQuiting = true;
        QavsdkControl.getInstance().getAVContext().exitRoom(new AVContext.Callback() {
            @Override
            public void onComplete(int result) {
                // No group was joined, so only the AV room is left.
                if (mGroupId == null) {
                    quiteDone(switchRoom, sendToSer, isPassively);
                    return;
                }
                TIMManager.getInstance().quitGroup(mGroupId, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        quiteDone(switchRoom, sendToSer, isPassively);
                    }

                    @Override
                    public void onSuccess() {
                        quiteDone(switchRoom, sendToSer, isPassively);
                    }
                });
                // quitGroup has already received the id, so clearing it here does not affect that
                // request; it only keeps onDestory from quitting a second time.
                mGroupId = null;
            }
        });
    }

    private void quiteDone(boolean switchRoom, boolean sendToSer, boolean isPassively) {
        if (mView == null) {
            return;
        }
        if (switchRoom) {
            mView.startChangeRoom();
        } else {
            mView.quiteRoomComplete(idStatus, sendToSer, isPassively);
        }
    }

    public void initAvUILayer(View avVideoLayer) {
        QavsdkControl.getInstance().initAvUILayer(mContext, avVideoLayer);
    }

    /**
     * 主播画面已出,通知服务器房间在直播(直播间保活)
     */
    public void notifyServerCreateRoom() {
        LiveApi.heart(CurLiveInfo.getSeedingID());
    }

    @Override
    public void onDestory() {
        // 未经quiteLive就销毁时,也离开房间
        if (mGroupId != null) {
            // No callbacks are passed because the view is released right afterwards.
            QavsdkControl.getInstance().getAVContext().exitRoom(null);
            TIMManager.getInstance().quitGroup(mGroupId, null);
            mGroupId = null;
        }
        // With the view set to null, pending SDK callbacks return early.
        mView = null;
        mContext = null;
    }
}
