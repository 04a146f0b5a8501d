/*
 * Drives the host side of a live broadcast. Once the room is entered, startPush asks for an HLS
 * stream on the seeding-id channel. When the push succeeds, the stream is registered with the
 * server through putOn unless an id is already stored under "LIVE_SEEDING_ID"; updateRoom then
 * stores that id, loads room data and starts a heartbeat every 30 seconds. Quitting the SDK either
 * sends a close request or finishes at once; the close answer, success or failure, clears the
 * stored id and finishes the activity. Two holders build the bottom camera menu (beauty, camera
 * flip, flash) and the top-left panel with audience text, a per-second clock and a wifi level, and
 * onDestroy stops the heartbeat, the clock and the wifi receiver.
 */
package com.example.administrator.biqu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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
import com.example.administrator.biqu.activity.LiveHostEndActivity;
import com.example.administrator.biqu.avcontrollers.QavsdkControl;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.model.BiquUserInfo;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.HostEndInfo;
import com.example.administrator.biqu.model.RoomInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.statistics.Living_statistic_Api;
import com.example.administrator.biqu.utils.SPUtils;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.views.CyButton;
import com.example.administrator.biqu.views.moremenu.MenuItemView;
import com.example.administrator.biqu.views.moremenu.MyAnimations;
import com.example.administrator.biqu.views.moremenu.OnItemClickListener;
import com.tencent.av.TIMAvManager;

public class LiveHostFrag extends LiveBaseFrag {
    private HostBottomHolder mHostBottomHolder;
    private LeftTopHolder mLeftTopHolder;

    /**
     * Delay between heartbeats in milliseconds: 30 * 1000 = 30000, so the first beat goes out 30 s
     * after startHeart and each later one 30 s after the previous.
     */
    private final int PER_HEART = 30 * 1000;
    /**
     * Receives the answers to putOn and close (PUTON_LIVE and CLOSE_LIVE). It is released and set
     * to null in onDestroy.
     */
    private BiquHttpResponseHandler mHostNetHandler;

    public LiveHostFrag() {
        mHostNetHandler = new MyBiquHttpResponseHandler(this);
    }

    /**
     * Returns false: the host side supports neither likes nor, per isSupportChangeRoom, changing
     * rooms.
     */
    @Override
    protected boolean isSupportLike() {
        return false;
    }

    @Override
    protected boolean isSupportChangeRoom() {
        return false;
    }

    /**
     * Room entry is handed to the hosting activity, which must be a LiveActivity or the cast
     * fails.
     */
    @Override
    public void onStepStart() {
        ((LiveActivity)getActivity()).startEnterRoom();
    }

    @Override
    public void enterRoomComplete() {
        super.enterRoomComplete();
        // The host's room number is its own member id. A member id that is not a decimal integer
        // makes Integer.valueOf throw before startPush runs.
        CurLiveInfo.setRoomNum(Integer.valueOf(LoginManager.getMemberId()));
        startPush();
    }

    public void startPush() {
        // StreamParam is an inner class of the TIMAvManager instance, hence the instance-qualified
        // new. The channel name is the seeding id and the encoding is HLS; the push result comes
        // back through pushStreamSucc.
        TIMAvManager.StreamParam mStreamParam = TIMAvManager.getInstance().new StreamParam();
        mStreamParam.setChannelName(CurLiveInfo.getSeedingID());
        mStreamParam.setEncode(TIMAvManager.StreamEncode.HLS);
        mLiveHelper.pushAction(mStreamParam);
    }

    @Override
    public void pushStreamSucc(String url) {
        super.pushStreamSucc(url);
        String storedSeedingId = (String) SPUtils.get(getActivity(), "LIVE_SEEDING_ID", "");
        // An empty stored id means the stream is not yet registered: putOn sends the url, and its
        // PUTON_LIVE success calls updateRoom. A non-empty id, such as one stored by an earlier
        // updateRoom and not yet cleared, skips registration and goes straight to updateRoom.
        if(TextUtils.isEmpty(storedSeedingId)) {
            LiveApi.putOn(CurLiveInfo.getSeedingID(), url, mHostNetHandler);
        } else {
            updateRoom();
        }
    }

    @Override
    protected void onRoomInfoComplete(RoomInfo room) {
        super.onRoomInfoComplete(room);

        // With room info present, its title is sent along with the seeding id; a null room sends
        // nothing.
        if (room != null) {
            LiveApi.push(CurLiveInfo.getSeedingID(), room.title);
        }
    }

    public void updateRoom() {
        // The id is stored before the heartbeat starts. Ending the session (onOutComplete, or a
        // close without its end info) clears it.
        SPUtils.put(getActivity(), "LIVE_SEEDING_ID", CurLiveInfo.getSeedingID());
        initRoomData();
        startHeart();
    }

    @Override
    public void onSDKQuitComplete(boolean sendToSer, boolean isPassively) {
        super.onSDKQuitComplete(sendToSer, isPassively);

        // With sendToSer, the activity finishes when action 5020 answers: through onOutComplete
        // when a success carries a HostEndInfo. Without it, the activity finishes here at once.
        if(sendToSer) {
            LiveApi.close(CurLiveInfo.getSeedingID(), mHostNetHandler);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Builds the end screen from the server's HostEndInfo. The stored id is cleared first, then
     * the logged-in user's nick and face url, the seeding id and the room title are copied in. The
     * info is sent as the "data" extra before this activity finishes. info must not be null; the
     * only caller checks its type first.
     */
    protected void onOutComplete(final HostEndInfo info) {
        SPUtils.put(getActivity(), "LIVE_SEEDING_ID", "");

        BiquUserInfo user = LoginManager.getLoginInfo().usertx;
        info.nickname = user.nick;
        info.avatar = user.faceUrl;
        info.seedingId = CurLiveInfo.getSeedingID();
        info.roomTitle = roomTitle;
        startActivity(new Intent(getActivity(), LiveHostEndActivity.class).putExtra("data", info));

        getActivity().finish();
    }

    @Override
    protected void setBottomView(FrameLayout parent) {
        // A fresh bottom holder is inflated on each call and replaces the old reference, so
        // onBackgroundClick acts on the latest one.
        parent.removeAllViews();
        mHostBottomHolder = new HostBottomHolder();
        parent.addView(mHostBottomHolder.contentView);
    }

    @Override
    protected void setLeftTopView(FrameLayout parent) {
        parent.removeAllViews();
        // The left-top holder is created once and reused, because its constructor starts the clock
        // and registers the wifi receiver. A new holder per call would start another of each.
        if(mLeftTopHolder == null) {
            mLeftTopHolder = new LeftTopHolder();
        }
        parent.addView(mLeftTopHolder.contentView);
    }

    @Override
    protected void updateMemberDes(String des) {
        // Descriptions that arrive before setLeftTopView has built the holder are dropped.
        if(mLeftTopHolder != null) {
            mLeftTopHolder.updateMemberDes(des);
        }
    }

    @Override
    public void onBackgroundClick() {
        super.onBackgroundClick();

        // toClose acts only when the menu is open.
        if(mHostBottomHolder != null) {
            mHostBottomHolder.toClose();
        }
    }

    /**
     * Bottom camera menu: inflates host_bottom_layout, binds its views, and places the camera tool
     * menu at the right-bottom with a radius taken from margin_36.
     */
    class HostBottomHolder {
        @InjectView(R.id.btnCameraLay)
        MenuItemView btnCameraLay;
        @InjectView(R.id.btnCamera)
        CyButton btnCamera;
        @InjectView(R.id.btnBeauty)
        CyButton btnBeauty;
        @InjectView(R.id.btnChangeCamera)
        CyButton btnChangeCamera;
        @InjectView(R.id.btnFlash)
        CyButton btnFlash;

        View contentView;

        public HostBottomHolder() {
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.host_bottom_layout, null);
            // Injection must run before the btnCameraLay calls below, which would otherwise meet a
            // null field.
            ButterKnife.inject(this, contentView);

            btnCameraLay.setPosition(MenuItemView.RIGHT_BOTTOM);
            btnCameraLay.setRadius(getResources().getDimension(R.dimen.margin_36));
        }

        @OnClick(R.id.btnRed)
        public void sendRed() {
            sendRedPacket();
        }

        @OnClick(R.id.btnComment)
        public void sendMsg() {
            inputMsgDialog();
        }

        /**
         * 根据菜单状态切换相机工具按钮的背景
         */
        private void closeOrOpenMenu() {
            Living_statistic_Api.live_fanzhuan(getActivity());
            // The statistic is recorded on every call. A closed menu picks the normal background,
            // and an open one picks the pressed one.
            if (btnCameraLay.getStatus() == MenuItemView.STATUS_CLOSE) {
                btnCamera.setBackgroundResource(R.drawable.btn_camera_tools_nor);
            } else {
                btnCamera.setBackgroundResource(R.drawable.btn_camera_tools_prs);
            }
        }

        public void toClose() {
            // Only an open menu reruns setCamera. A closed one does nothing.
            if (btnCameraLay.getStatus() == MenuItemView.STATUS_OPEN) {
                setCamera();
            }
        }

        @OnClick(R.id.btnCamera)
        public void setCamera() {
            Living_statistic_Api.live_cameral(getActivity());
            // Icons are refreshed from the current camera and flash state each time the menu is
            // toggled: a front camera shows overturn_off, and a lit flash shows flash_on.
            btnChangeCamera.setBackgroundResource(mLiveHelper.isFrontCamera() ? R.drawable.btn_camera_overturn_off : R.drawable.btn_camera_overturn_on);
            // 闪光灯按钮的状态
            btnFlash.setBackgroundResource(mLiveHelper.isFlashLight() ?R.drawable.btn_camera_flash_on :R.drawable.btn_camera_flash_off);
            // The camera button spins from 0 to 270 degrees in 300 ms. Only when the spin ends
            // does closeOrOpenMenu read the menu status and swap the button background.
            MyAnimations.getRotateAnimation(btnCamera, 0f, 270f, 300, new MyAnimations.OnAnimationListener() {
                @Override
                public void onEnd() {
                    closeOrOpenMenu();
                }
            });
            MyAnimations.startAnimations(getActivity(), btnCameraLay, 300, new OnItemClickListener() {
                @Override
                public void onclick(int item) {
                    // Item indices map to the menu entries: 0 toggles beauty, 1 switches camera,
                    // and any other index toggles the flash.
                    if (item == 0) {
                        // The beauty button's tag holds the on/off state, with null meaning off.
                        // The first tap sends getBeautyProgress(50) = 4.5 and sets the tag; the
                        // next sends 0 and clears it.
                        if (btnBeauty.getTag() == null) {
                            QavsdkControl.getInstance().getAVContext().getVideoCtrl().inputBeautyParam(getBeautyProgress(50));
                            btnBeauty.setTag("beauty");
                            btnBeauty.setBackgroundResource(R.drawable.btn_beautify_on);
                            Living_statistic_Api.live_meiyan(getActivity());
                        } else {
                            QavsdkControl.getInstance().getAVContext().getVideoCtrl().inputBeautyParam(getBeautyProgress(0));
                            btnBeauty.setTag(null);
                            btnBeauty.setBackgroundResource(R.drawable.btn_beautify_off);
                        }
                        closeOrOpenMenu();
                    } else if (1 == item) {
                        mLiveHelper.switchCamera();
                        closeOrOpenMenu();
                    } else {
                        // The flash is refused on the front camera with a toast. closeOrOpenMenu
                        // still runs in either case.
                        if (mLiveHelper.isFrontCamera()) {
                            toast("前置摄像头无法开启闪光灯!");
                        } else {
                            mLiveHelper.toggleFlashLight();
                            Living_statistic_Api.live_shanguangdengl(getActivity());
                        }
                        closeOrOpenMenu();
                    }
                }
            });
        }

        /**
         * 获取美颜滤镜的参数（0-9）
         */
        private float getBeautyProgress(int progress) {
            // Maps a 0-100 percentage onto the filter range: 50 gives 9 * 50 / 100 = 4.5, 100
            // gives 9.0 and 0 gives 0.
            return 9.0f * progress / 100.0f;
        }
    }

    class LeftTopHolder {
        @InjectView(R.id.txtAudCont)
        TextView txtAudCont;

        @InjectView(R.id.txtTime)
        TextView txtTime;

        @InjectView(R.id.imgWifi)
        ImageView imgWifi;

        View contentView;

        private WifiChangeBroadcastReceiver mWifiChangeBroadcastReceiver;
        private long startTime;

        public LeftTopHolder() {
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.live_host_left_top, null);
            ButterKnife.inject(this, contentView);

            // The clock shows 0'0" at once and startTime is taken now; the first update runs one
            // second later.
            txtTime.setText(getTime(0));
            startTime = System.currentTimeMillis();
            contentView.postDelayed(timeRunnable, 1000);

            // wifi is changed listener
            IntentFilter mIntentFilter = new IntentFilter();
            // Only signal-strength changes are received, and each one refreshes imgWifi through
            // WifiChangeBroadcastReceiver.
            mIntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            mWifiChangeBroadcastReceiver = new WifiChangeBroadcastReceiver();
            getActivity().registerReceiver(mWifiChangeBroadcastReceiver, mIntentFilter);
        }

        public void updateMemberDes(String des) {
            txtAudCont.setText(des);
        }

        public void updateWifi(int level) {
            imgWifi.setImageLevel(level);
        }

        /**
         * Called from the fragment's onDestroy. It stops the clock and unregisters the wifi
         * receiver so neither outlives the fragment.
         */
        public void onDestory() {
            contentView.removeCallbacks(timeRunnable);

            if(mWifiChangeBroadcastReceiver != null) {
                getActivity().unregisterReceiver(mWifiChangeBroadcastReceiver);
            }
        }

        Runnable timeRunnable = new Runnable() {
            @Override
            public void run() {
                txtTime.setText(getTime(System.currentTimeMillis() - startTime));
                // Each tick reposts itself, so the clock runs until onDestory removes the
                // callback. Elapsed time comes from startTime rather than from counting ticks, so
                // late ticks do not skew it.
                contentView.postDelayed(timeRunnable, 1000);
            }
        };

        /**
         * Formats elapsed milliseconds as minutes'seconds" without zero padding: 125400 ms gives
         * 125 s, shown as 2'5".
         */
        private String getTime(long dis) {
            int disSeconds = (int) (dis / 1000);
            int min = disSeconds / 60;
            int seconds = disSeconds % 60;
            return min + "'" + seconds + "\"";
        }
    }

    /**
     * WIFI 信号强度变化监听接收
     */
    class WifiChangeBroadcastReceiver extends BroadcastReceiver {
        private Context mContext;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The context is kept only for the system-service lookup that follows.
            mContext = context;
            getWifiInfo();
        }

        private void getWifiInfo() {
            // Wifi的信号强度：
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(mContext.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // 获取接入点的BSSID
            String bssid = wifiInfo.getBSSID();

            // Readings with no BSSID are ignored. Otherwise the level is the magnitude of the
            // RSSI: -55 dBm sets image level 55.
            if ((bssid != null)) {
                if(mLeftTopHolder != null) {
                    mLeftTopHolder.updateWifi( Math.abs(wifiInfo.getRssi()));
                }
            }
        }
    }

    /**
     * Static, so the fragment is reached only through the reference handed to the base class,
     * which passes it back into each callback.
     */
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<LiveHostFrag> {
        public MyBiquHttpResponseHandler(LiveHostFrag mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(LiveHostFrag mReference, int requestAction, int code, String msg, Object data) {
            switch (requestAction) {
                case Coder.CLOSE_LIVE: {
                    // Only a HostEndInfo payload opens the end screen. instanceof is already false
                    // for null; any other data ends the session without it.
                    if(data != null && data instanceof HostEndInfo) {
                        mReference.onOutComplete((HostEndInfo) data);
                    } else {
                        SPUtils.put(mReference.getActivity(), "LIVE_SEEDING_ID", "");
                        mReference.getActivity().finish();
                    }
                    break;
                }

                case Coder.PUTON_LIVE: {
                    // Registration succeeded, so updateRoom stores the id, loads room data and
                    // starts the heartbeat. Answers to other actions are ignored.
                    mReference.updateRoom();
                    break;
                }
            }
        }

        @Override
        public void onFailure(LiveHostFrag mReference, int requestAction, int code, String msg) {
            // Every failure shows the server message. A failed close still ends the session, as
            // the SDK has already quit the room.
            mReference.toast(msg);
            if (requestAction == Coder.CLOSE_LIVE) {
                SPUtils.put(mReference.getActivity(), "LIVE_SEEDING_ID", "");
                mReference.getActivity().finish();
            }
        }
    }

    private void startHeart() {
        // The heartbeat is posted on the message list view. If that view does not exist, no
        // heartbeat is sent.
        if(mListViewMsgItems != null) {
            mListViewMsgItems.postDelayed(mHeartRunnable, PER_HEART);
        }
    }

    Runnable mHeartRunnable = new Runnable() {
        @Override
        public void run() {
            LiveApi.heart(CurLiveInfo.getSeedingID());
            // Each beat reposts itself 30 s later, so beats continue until onDestroy removes the
            // callback.
            mListViewMsgItems.postDelayed(mHeartRunnable, PER_HEART);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the heartbeat, then the left-top clock and wifi receiver, then releases the
        // network handler.
        if(mListViewMsgItems != null) {
            mListViewMsgItems.removeCallbacks(mHeartRunnable);
        }

        if(mLeftTopHolder != null) {
            mLeftTopHolder.onDestory();
        }

        mHostNetHandler.onDestory();
        mHostNetHandler = null;
    }
}
