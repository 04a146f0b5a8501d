/*
 * Runs a live video room screen. It reads the room id, host avatar and role from the launching
 * Intent into CurLiveInfo, then builds an EnterLiveHelper for entering and leaving the room and a
 * LiveHelper for in-room actions. It places a host or audience fragment and gives that fragment
 * the LiveHelper and a close listener. Outcomes return through the EnterQuiteRoomView and LiveView
 * callbacks, and a broadcast receiver handles surface, camera and host-leave actions. Leaving
 * starts in quit, which asks LiveHelper to prepare; readyToQuit forwards to
 * EnterLiveHelper.quiteLive, and quiteRoomComplete tells the fragment and hides the progress
 * dialog.
 */
package com.example.administrator.biqu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.avcontrollers.QavsdkControl;
import com.example.administrator.biqu.fragment.LiveBaseFrag;
import com.example.administrator.biqu.fragment.LiveHostFrag;
import com.example.administrator.biqu.fragment.LiveMemberFrag;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.LiveMemberInfo;
import com.example.administrator.biqu.utils.CyAlertDialog;
import com.example.administrator.biqu.utils.SxbLog;
import com.example.administrator.biqu.viewinterface.EnterLiveHelper;
import com.example.administrator.biqu.viewinterface.LiveHelper;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.viewinterface.inter.EnterQuiteRoomView;
import com.example.administrator.biqu.viewinterface.inter.LiveView;
import com.example.administrator.biqu.views.BaseActivity;
import com.tencent.av.TIMAvManager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 直播的界面,承载了LiveMemberFrag LiveHostFrag
 */
public class LiveActivity extends BaseActivity implements EnterQuiteRoomView, LiveView {
    /**
     * Target room id stored by changeRoom and handed to the fragment in startChangeRoom, after the
     * current room has been left.
     */
    private String changeSeedingId;
    private View avView; // 音视频UI布局
    private EnterLiveHelper mEnterRoomHelper; // 主播或成员,打开房间或成员加入房间
    private LiveHelper mLiveHelper; // 与LiveBaseFrag交互的类
    private static final String TAG = LiveActivity.class.getSimpleName();
    private LiveBaseFrag mLiveFrag; // LiveMemberFrag LiveHostFrag父类
    /**
     * Set in enterRoomComplete whether or not entry succeeded. Until then, back press, the close
     * listener and remote login just finish the activity instead of going through quit.
     */
    private boolean enterDone;
    /**
     * Set when the host-leave broadcast arrives, so onResume can finish the passive exit if it
     * arrived while the activity was stopped; nothing here clears it.
     */
    private boolean hostLeave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        setContentView(R.layout.activity_live);
        ButterKnife.inject(this);
        // Assumes the Intent carries extras; without them getExtras() returns null and onCreate
        // throws here.
        String str_seeding_id = getIntent().getExtras().getString("seeding_id");
        CurLiveInfo.setSeedingID(str_seeding_id);
        String host_avatar =getIntent().getExtras().getString("host_avatar");
        CurLiveInfo.setHostAvator(host_avatar);

        // The receiver is registered before the early finish below, so the unregister in onDestroy
        // still has a matching registration.
        registerReceiver();
        idStatus = getIntent().getExtras().getInt("id_status",0);

        if (!LoginManager.isLogin() || TextUtils.isEmpty(str_seeding_id)) {
            finish();
            return;
        }
        // Only idStatus 1 counts as host in CurLiveInfo, and the fragment choice in getFrag
        // follows the same split.
        CurLiveInfo.setIsHost( idStatus == 1 );
        // 非观众时使用自己的ID作为房间号
        int room_num = Integer.valueOf(idStatus != 0 ? LoginManager.getMemberId() : str_seeding_id );

        // room_num is the member's own id for any non-zero idStatus and the seeding id for the
        // audience. For example, an audience member with seeding_id "1234" joins room 1234. A
        // non-numeric id makes Integer.valueOf throw NumberFormatException.
        mEnterRoomHelper = new EnterLiveHelper(this, this, idStatus, room_num);
        mLiveHelper = new LiveHelper(this, this, idStatus);
        initView();
        mLiveFrag = getFrag();
        Bundle bundle = new Bundle();
        mLiveFrag.setArguments(bundle);
        // commit() only schedules the transaction, so setting the helper and listener on the next
        // lines still happens before the fragment is attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.layContent, mLiveFrag).commit();
        mLiveFrag.setLiveHelper(mLiveHelper);
        mLiveFrag.setOnCloseListener(new LiveBaseFrag.OnCloseListener() {
            @Override
            public void onClose() {
                quiteLiveByPurpose(); // 主动退出
            }
        });
        // Fed every touch event from dispatchTouchEvent.
        mGestureDetector = new GestureDetector(mOnGestureListener); //滑动判断类
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 切换房间
     */
    public void changeRoom(String seeding_id) {
        // Switches room without notifying the server and without a progress dialog.
        changeSeedingId = seeding_id;
        quit(true, false, false);
    }

    /**
     * 观众返回LiveMemberFrag,否则返回LiveHostFrag
     */
    public LiveBaseFrag getFrag() {
        // Any non-zero idStatus gets the host fragment, not only 1.
        return idStatus == 0 ? new LiveMemberFrag() : new LiveHostFrag();
    }

    /**
     * 0 means audience and 1 means host, as used throughout this class.
     */
    private int idStatus = 0;

    /**
     * 房间进入流程
     */
    public void startEnterRoom() {
        // Entry finishes asynchronously in enterRoomComplete.
        mEnterRoomHelper.startEnterRoom();
    }

    //*****************************************注册观察者 观察者消息返回系列
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_SURFACE_CREATED");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_HOST_ENTER");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_CAMERA_OPEN_IN_LIVE");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_SWITCH_VIDEO");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_HOST_LEAVE");
        // ACTION_HOST_ENTER and ACTION_SWITCH_VIDEO are registered, but onReceive has no branch
        // for them.
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        if (mBroadcastReceiver != null)
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 消息接收器,显示请求列表,显示视频View,关闭直播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Once the video surface exists, only the host opens the camera and microphone.
            if (action.equals("com.tencent.qcloud.suixinbo.ACTION_SURFACE_CREATED")) {
                if (idStatus == 1) {
                    mLiveHelper.openCameraAndMic(); // 同时录音录像
                }
            }

            // When the id list holds the current member, that member shows its own local view and
            // the method returns without requesting any remote views.
            if (action.equals("com.tencent.qcloud.suixinbo.ACTION_CAMERA_OPEN_IN_LIVE")) {
                ArrayList<String> ids = intent.getStringArrayListExtra("ids"); // 取出所有的id
                for (String id : ids) {
                    if (id.equals(LoginManager.getMemberId())) {
                        // 成员播放自身view :开始观看直播
                        showVideoView(true, id);
                        return; //如果邀请的成员有自己就不申请view
                    }
                }
                // 申请请求播放
                int requestCount = CurLiveInfo.getCurrentRequestCount();
                // The request counter grows by the number of ids asked for; for example, 2 pending
                // requests and 3 new ids give 5. onDestroy resets it to 0.
                mLiveHelper.requestViewList(ids);
                CurLiveInfo.setCurrentRequestCount(requestCount + ids.size());
            }

            if (action.equals("com.tencent.qcloud.suixinbo.ACTION_HOST_LEAVE")) {
                // The host has ended the live, so the room is left passively.
                quiteLivePassively();
            }
        }
    };

    //*****************************************界面相关处理
    private void initView() {
        avView = findViewById(R.id.av_video_layer_ui);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK resume call runs on every resume, including the one right after onCreate.
        QavsdkControl.getInstance().onResume();
        isOnStop = false;
        // Finishes a host-leave exit that was skipped because the activity was stopped.
        if (hostLeave)
            quiteLivePassively();
        QavsdkControl.getInstance().getAVContext().getAudioCtrl().startTRAEServiceWhenIsSystemApp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        QavsdkControl.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resets the shared request counter so the next live session starts from zero.
        CurLiveInfo.setCurrentRequestCount(0);
        unregisterReceiver();
        // The helpers are null when onCreate finished early, hence the checks.
        if(mLiveHelper!=null)mLiveHelper.onDestory();

        if(mEnterRoomHelper!=null)mEnterRoomHelper.onDestory();
        QavsdkControl.getInstance().clearVideoMembers();
        QavsdkControl.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the same confirm-and-quit path as the fragment's close button.
        quiteLiveByPurpose();
    }


    //************************************************主动操作处理 销毁
    private void quiteLiveByPurpose() {
        if (enterDone) {
            boolean isHost = idStatus == 1;
            // The host is warned with the current audience count; the audience sees a plain
            // confirmation. Choosing exit quits with server notification and a progress dialog.
            String str_content = isHost ? String.format(Locale.CHINA, "当前直播还有%d观众", mLiveFrag.getAudienceCount()) : "确定退出直播?";
            CyAlertDialog.showChooiceDialg(getContext(), null, str_content, "退出", "取消", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    quit(false,true,true);
                }
            }, null);
        } else {
            Log.i("test1", "quiteLiveByPurpose finish");
            // Before entry completes there is no room to leave, so the activity just closes.
            finish();
        }
    }

    GestureDetector mGestureDetector;

    GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap ends any vertical-scroll state in the fragment.
            mLiveFrag.setVerticalScroll(false);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float dx = Math.abs(e1.getY() - e2.getY());
            float dy = Math.abs(e1.getX() - e2.getX());
            // True when vertical travel beats horizontal travel, exceeds 80 px, and the gesture
            // starts below y 50. Example: from (100,300) to (110,150) gives 150 vs 10, 150 > 80
            // and 300 > 50, so true.
            boolean scroll = dx > dy && dx > FLING_MIN_DISTANCE && e1.getY() > FLING_MIN_Y;
            mLiveFrag.setVerticalScroll(scroll);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector and the fragment before normal dispatch, so fragment
        // gesture handling does not depend on which child view consumes the event.
        mGestureDetector.onTouchEvent(ev);
        mLiveFrag.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lets the fragment end its own touch tracking when the gesture finishes or is
            // cancelled.
            mLiveFrag.touchCancle(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Pixel thresholds used by onScroll for vertical swipes.
     */
    private static final int FLING_MIN_DISTANCE = 80;
    private static final int FLING_MIN_Y = 50;

    //************************************************被动操作处理

    /**
     * 其它地方异地登录,退出当前直播
     */
    @Override
    protected void loginOtherPlace() {
        super.loginOtherPlace();
        if (enterDone) {
            // Leaves without notifying the server and without a dialog.
            quit(false,false,false);
        }
        else
            finish();
    }

    private void quit(boolean switchRoom,boolean sendToSer,boolean showDialog) {
        // Preparation is asynchronous; readyToQuit later carries both flags to
        // EnterLiveHelper.quiteLive.
        mLiveHelper.perpareQuitRoom(switchRoom, sendToSer);
        if (showDialog)
            showProgressDialog();
        // Only the host fragment pushes a stream, so only the host stops pushing.
        if (mLiveFrag instanceof LiveHostFrag) { // 如果是主播,就停止推流
            mLiveHelper.stopPushAction();
        }
    }

    private void quiteLivePassively() {
        hostLeave = true;
        // While stopped, the exit is deferred to onResume through hostLeave.
        if(!isOnStop)
        mEnterRoomHelper.quiteLive(false,true,true);
    }

    private boolean isOnStop;

    @Override
    protected void onStop() {
        super.onStop();
        // Read by quiteLivePassively to decide whether the exit can run now.
        isOnStop = true;
    }


    //************************************************QAVSDK合并到业务返回的系列
    @Override
    public void readyToQuit(boolean switchRoom, boolean sendToSer) {
        // The third argument false marks this exit as not passive, unlike quiteLivePassively.
        mEnterRoomHelper.quiteLive(switchRoom,sendToSer, false);
    }

    @Override
    public void enterRoomComplete(int id_status, boolean isSucc) {
        // Set even on failure, so later exits go through quit and the helpers rather than a plain
        // finish.
        enterDone = true;
        mEnterRoomHelper.initAvUILayer(avView);
        mLiveHelper.setCameraPreviewChangeCallback();
        if (isSucc) {
            // The room number is passed as a string.
            mLiveHelper.initTIMListener("" + CurLiveInfo.getRoomNum());
            if (id_status == 1) {
                SxbLog.i(TAG, "createlive enterRoomComplete isSucc" + isSucc);
            } else {
                // Audience members announce their arrival to the group.
                mLiveHelper.setCustomMsg(2, "来了");
                mLiveHelper.sendGroupMessage(1, "");
            }
            Log.i("test1", ">>>>>>>enterRoomComplete");
            if (mLiveFrag != null)
                mLiveFrag.enterRoomComplete();
        }
    }

    @Override
    public void quiteRoomComplete(int id_status, boolean sendToSer, boolean isPassively) {
        // The progress dialog hidden here is shown only by the confirmed exit path in quit.
        mLiveFrag.onSDKQuitComplete(sendToSer, isPassively);
        hideProgressDialog();
    }

    @Override
    public void memberJoin(String id, String name) {

    }

    @Override
    public void memberQuit(String id,String name) {
        // Updates the fragment and closes the departed member's video view.
        mLiveFrag.memberOut();
        QavsdkControl.getInstance().closeMemberView(id);
    }

    @Override
    public void memberQuiteLive(String[] memberIds) {

    }

    @Override
    public void memberJoinLive(String[] memberIds) {

    }

    @Override
    public void alreadyInLive(String[] memberIds) {
        // Marks the current member's stream as local and every other id as remote video.
        for (final String id : memberIds) {
            if (id.equals(LoginManager.getMemberId())) {
                QavsdkControl.getInstance().setSelfId(LoginManager.getMemberId());
                QavsdkControl.getInstance().setLocalHasVideo(true, LoginManager.getMemberId());
            } else {
                QavsdkControl.getInstance().setRemoteHasVideo(true, id, 1);
            }
        }
        Log.i("test1", ">>>>>>>alreadyInLive");
        if (mLiveFrag != null)
            mLiveFrag.alreadyInLive();
    }


    @Override
    public void startChangeRoom() {
        // Clears helper and SDK state before the fragment starts joining changeSeedingId.
        mLiveHelper.reset();
        QavsdkControl.getInstance().clearVideoMembers();
        QavsdkControl.getInstance().onDestroy();
        mLiveFrag.startChangeRoom(changeSeedingId);
    }

    @Override
    public void showVideoView(boolean isLocal, String id) {
        SxbLog.i(TAG, "showVideoView " + id);
        if (isLocal) {//设置自己
            QavsdkControl.getInstance().setSelfId(LoginManager.getMemberId());
            QavsdkControl.getInstance().setLocalHasVideo(true, LoginManager.getMemberId());
            if (idStatus == 1) {
                // Only the host tells the server to create the room once its own video is showing.
                mEnterRoomHelper.notifyServerCreateRoom(); // 通知服务器创建房间
            }
        } else {
            QavsdkControl.getInstance().setRemoteHasVideo(true, id, 1);
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////业务回调模块处理////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void showInviteDialog() {

    }

    @Override
    public void hideInviteDialog() {

    }

    @Override
    public void pushStreamSucc(TIMAvManager.StreamRes streamRes) {
        // Returns when there is no result or no URL; otherwise only the first URL goes to the
        // fragment.
        if (streamRes == null || streamRes.getUrls().isEmpty()) return;
        if (mLiveFrag != null) mLiveFrag.pushStreamSucc(streamRes.getUrls().get(0).getUrl());
    }

    @Override
    public void refreshText(String text, String name) {
        // Null text is dropped; name and text are passed to the fragment in swapped order.
        if (text != null) mLiveFrag.refreshTextListView(name, text, 0);
    }

    @Override
    public void refreshThumbUp() {

    }

    @Override
    public void refreshUI(String id) {

    }

    @Override
    public boolean showInviteView(String id) {
        return true;
    }

    @Override
    public void cancelInviteView(String id) {
    }

    @Override
    public void cancelMemberView(String id) {
        // Members who are not the host drop back to normal-member rights before their view is
        // closed.
        if (idStatus != 1)
            mLiveHelper.changeAuthandRole(false, 170L, "NormalMember"); // 改成普通成员身份
        // Tells the group which member's view is being cancelled.
        mLiveHelper.sendGroupMessage(2050, id);
        QavsdkControl.getInstance().closeMemberView(id);
    }

    @Override
    public void stopStreamSucc() {

    }

    @Override
    public void startRecordCallback(boolean isSucc) {

    }

    @Override
    public void stopRecordCallback(boolean isSucc, List<String> files) {

    }

    @Override
    public void hostLeave(String id, String name) {

    }

    @Override
    public void hostBack(String id, String name) {

    }

    @Override
    public void updateCharm(String num) {
        // Passes the charm value straight to the fragment.
        mLiveFrag.updateCharm(num);
    }

    @Override
    public void cameraInitComplete() {

    }

    @Override
    public void memberEnterOrOutFromMsg(boolean isEnter, LiveMemberInfo info) {
        // Passes member enter/leave updates from messages to the fragment's member list.
        mLiveFrag.updateMember(isEnter, info);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so that share flows started here receive their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
