/*
 * Runs the viewer side of a live room on top of LiveBaseFrag's hooks. When room info arrives it
 * records the entry time, stores the room number, asks LiveActivity to enter the room and fills
 * the header. A completed entry is reported to the server. On quit it dismisses any open gift
 * dialog and, when the quit should reach the server, reports the stay time and may open the end
 * screen; the activity is then finished. Two inner holders inflate the header and the bottom bar.
 * Follow results return through a separate static handler, while the enter and exit reports use
 * the inherited netHandler.
 */
package com.example.administrator.biqu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.activity.LiveMemberEndActivity;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.RoomInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.statistics.Living_statistic_Api;
import com.example.administrator.biqu.utils.NoDoubleClickListener;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.views.CyButton;

public class LiveMemberFrag extends LiveBaseFrag {
    private LeftTopHolder mLeftTopHolder;
    private SelectGiftFrag mGiftFrag;
    /**
     * Wall-clock milliseconds at which room info arrived; quitRoomFromOwnSer subtracts it to get
     * the stay time.
     */
    private long enterTime;
    /**
     * Kept for share(), which does nothing until this is set.
     */
    private RoomInfo roomInfo;
    /**
     * Used only for follow requests, so its onSuccess treats every success as a completed follow.
     */
    private BiquHttpResponseHandler mMemberNetHandler = new MyBiquHttpResponseHandler
            (this);

    @Override
    protected boolean isSupportLike() {
        return true;
    }

    @Override
    protected boolean isSupportChangeRoom() {
        return true;
    }

    @Override
    public void onStepStart() {
        initRoomData();
    }

    @Override
    protected void onRoomInfoComplete(RoomInfo room) {
        super.onRoomInfoComplete(room);
        roomInfo = room;
        enterTime = System.currentTimeMillis();
        CurLiveInfo.setRoomNum(room.chatroomid);
        ((LiveActivity)getActivity()).startEnterRoom();
        // The null check covers room info arriving before setLeftTopView has created the header.
        if (mLeftTopHolder != null) {
            mLeftTopHolder.updateRoom(room);
        }
    }

    @Override
    public void enterRoomComplete() {
        super.enterRoomComplete();
        // Reports the entry through the inherited netHandler, keyed by the current seeding id.
        LiveApi.enter(CurLiveInfo.getSeedingID(), netHandler);
    }

    @Override
    public void onSDKQuitComplete(boolean sendToSer, boolean isPassively) {
        super.onSDKQuitComplete(sendToSer, isPassively);
        // The gift dialog lives on the activity's fragment manager, so it is dismissed here rather
        // than left open over the finishing activity.
        if (mGiftFrag != null) {
            mGiftFrag.dismiss();
        }
        // When sendToSer is false, the method skips the exit report and the end screen and only
        // closes. When it is true, the stay time is reported first. If isPassively is also true,
        // LiveMemberEndActivity is opened with the seeding id before the activity finishes.
        if (!sendToSer) {
            getActivity().finish();
        } else {
            quitRoomFromOwnSer();
            if (isPassively) {
                startActivity(new Intent(getActivity(), LiveMemberEndActivity.class).putExtra
                        ("seeding_id", CurLiveInfo.getSeedingID()));
            }
            getActivity().finish();
        }
    }

    @Override
    public void quitRoomFromOwnSer() {
        super.quitRoomFromOwnSer();
        // time spent in the room, in seconds
        int stayTime = (int) ((System.currentTimeMillis() - enterTime) / 1000);
        // The second argument is a fixed 1. The division truncates, so entering at 1,000,000 ms
        // and leaving at 1,065,400 ms reports 65.
        LiveApi.out(CurLiveInfo.getSeedingID(), 1, stayTime, netHandler);
    }

    @Override
    protected void setLeftTopView(FrameLayout parent) {
        // A single holder is reused across calls, so updateRoom and updateMemberDes reach the
        // header on screen. The container is emptied first so it holds only this header.
        parent.removeAllViews();
        if (mLeftTopHolder == null) {
            mLeftTopHolder = new LeftTopHolder();
        }
        parent.addView(mLeftTopHolder.contentView);
    }

    @Override
    protected void setBottomView(FrameLayout parent) {
        parent.removeAllViews();
        // Unlike the header, a new bottom bar is inflated on every call and no reference is kept,
        // because nothing updates it later.
        parent.addView(new MemberBottomHolder().contentView);
    }

    @Override
    protected void updateMemberDes(String des) {
        // Member text that arrives before the header exists is dropped.
        if (mLeftTopHolder != null) {
            mLeftTopHolder.updateMemberDes(des);
        }
    }

    /**
     * Inflates the bottom bar with no parent, then binds it; the caller attaches contentView.
     */
    class MemberBottomHolder {
        View contentView;
        @InjectView(R.id.edtMsg)
        TextView edtMsg;
        @InjectView(R.id.btnGift)
        CyButton btnGift;
        @InjectView(R.id.btnShare)
        CyButton btnShare;

        public MemberBottomHolder() {
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout
                            .member_bottom_layout,
                    null);
            ButterKnife.inject(this, contentView);
        }

        @OnClick({R.id.edtMsg, R.id.btnGift, R.id.btnShare})
        public void onBottomClick(View view) {
            // Gift and share taps log a statistics event before opening their dialog. The message
            // field opens the inherited input dialog.
            switch (view.getId()) {
                case R.id.edtMsg:
                    inputMsgDialog();
                    break;
                case R.id.btnGift:
                    Living_statistic_Api.user_outgift(getActivity());
                    sendGift();
                    break;
                case R.id.btnShare:
                    Living_statistic_Api.user_share(getActivity());
                    share();
                    break;
            }
        }
    }

    /**
     * Header with the host's avatar, name, level badge, member count and follow button.
     * contentView is inflated without a parent so that setLeftTopView can attach it.
     */
    class LeftTopHolder {
        View contentView;
        @InjectView(R.id.imgAvatar)
        ImageView imgAvatar;
        @InjectView(R.id.txtName)
        TextView txtName;
        @InjectView(R.id.imgLevelTop)
        ImageView imgLevelTop;
        @InjectView(R.id.txtMemberCount)
        TextView txtMemberCount;
        @InjectView(R.id.imgAdd)
        CyButton imgAdd;

        public LeftTopHolder() {
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout
                            .live_member_left_top,
                    null);
            ButterKnife.inject(this, contentView);
        }

        public void updateMemberDes(String des) {
            txtMemberCount.setText(des);
        }

        public void updateRoom(final RoomInfo room) {
            txtName.setText(room.user.nickname);
            GlideUtil.build(LiveMemberFrag.this).loadCircle(imgAvatar, room.user.img, R
                    .drawable.shape_drawable_default_circle);
            // An empty identity loads the level badge from LEVEL_USER_TOP with the host's fv
            // appended. Any non-empty identity shows the fixed pic_grade_mark_v drawable instead.
            if (TextUtils.isEmpty(room.user.identity)) {
                GlideUtil.build(LiveMemberFrag.this).loadCircle(imgLevelTop,
                        NetConfig.URL.LEVEL_USER_TOP + room.user.fv, R.drawable
                        .shape_drawable_default_circle);
            } else {
                imgLevelTop.setImageResource(R.drawable.pic_grade_mark_v);
            }
            // An ftype of 1 hides the follow button. An ftype of 0 shows it, then hides it after
            // 5000 ms. Any other value leaves it visible.
            imgAdd.setVisibility(room.ftype == 1 ? View.GONE : View.VISIBLE);
            if (room.ftype == 0) {
                // the follow button only stays visible for a few seconds
                imgAdd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imgAdd.setVisibility(View.GONE);
                    }
                }, 5000);
            }
            // The listener is replaced on each updateRoom, so the avatar opens the profile of the
            // latest room's member_id.
            imgAvatar.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Living_statistic_Api.user_Icon(getActivity());
                    if (room != null) {
                        showUserInfo(room.member_id, room.user.fv, room.user.img);
                    }
                }
            });
        }

        /**
         * Called from the follow handler's onSuccess; the button stays hidden until a later
         * updateRoom shows it again.
         */
        public void followComplete() {
            imgAdd.setVisibility(View.GONE);
        }

        @OnClick(R.id.imgAdd)
        public void OnClickFollow(View view) {
            Living_statistic_Api.user_host_focus(getActivity());
            // Follows the inherited hostId within the current seeding. The result arrives at
            // mMemberNetHandler, not at the base handler.
            UserApi.follow(hostId, CurLiveInfo.getSeedingID(), mMemberNetHandler);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the handler the fragment is gone before dropping the reference.
        mMemberNetHandler.onDestory();
        mMemberNetHandler = null;
    }

    private void sendGift() {
        // A new dialog is made on each tap. The field keeps the latest one so that
        // onSDKQuitComplete can dismiss it, and the host id is passed under the key mid.
        mGiftFrag = new SelectGiftFrag();
        Bundle bundle = new Bundle();
        bundle.putString("mid", hostId);
        mGiftFrag.setArguments(bundle);
        mGiftFrag.show(getActivity().getFragmentManager(), "gift");
        // The listener is set after show(). A red-packet tap hands over to the inherited
        // sendRedPacket.
        mGiftFrag.setOnRedPacketClickListener(new SelectGiftFrag.OnRedPacketClickListener() {
            @Override
            public void onClick() {
                sendRedPacket();
            }
        });
    }

    private void share() {
        // Nothing happens until room info has arrived, because the dialog needs the host nickname
        // and the room title.
        if (roomInfo != null) {
            final ShareFrag shareFrag = new ShareFrag();
            Bundle bundle = new Bundle();
            bundle.putString("nickname", roomInfo.user.nickname);
            bundle.putString("title", roomInfo.title);
            shareFrag.setArguments(bundle);
            shareFrag.show(getActivity().getFragmentManager(), "share");
            shareFrag.setOnShareListener(new ShareFrag.OnShareListener() {
                @Override
                public void onShareDone() {
                    Living_statistic_Api.user_share_to(getActivity());
                    // custom message type 4: share notice
                    mLiveHelper.setCustomMsg(4, "分享了直播");
                }
            });
        }
    }

    /**
     * Declared static, so it holds no hidden outer-class reference; the fragment arrives as each
     * callback's first argument.
     */
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<LiveMemberFrag> {

        public MyBiquHttpResponseHandler(LiveMemberFrag mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(LiveMemberFrag mReference, int requestAction, int code, String msg, Object data) {
            // The follow notice is sent only when the header exists, so a follow confirmed with no
            // header posts no room message.
            if (mReference.mLeftTopHolder != null) {
                mReference.mLeftTopHolder.followComplete();
                // custom message type 6: follow notice
                mReference.mLiveHelper.setCustomMsg(6, "关注了主播");
            }
        }

        @Override
        public void onFailure(LiveMemberFrag mReference, int requestAction, int code, String msg) {
            // Shows the server's message text.
            mReference.toast(msg);
        }
    }
}
