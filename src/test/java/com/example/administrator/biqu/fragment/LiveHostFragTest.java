package com.example.administrator.biqu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.activity.LiveHostEndActivity;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.model.MsgContextInfo;
import com.example.administrator.biqu.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static com.example.administrator.biqu.activity.CreateLiveActivityTest.member;
import static com.example.administrator.biqu.activity.CreateLiveActivityTest.post;
import static com.example.administrator.biqu.activity.CreateLiveActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveHostFragTest extends AppTest {

    /** Frames only as the clock runs, at the display's pace: the room's hearts would keep an idle looper busy. */
    @Before
    public void framesAt60Hz() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** A viewer enters the room on the server and says "来了" in its IM group, as the viewer's app does. */
    static void viewerEnters(LoginInfo viewer, String room, String group) throws Exception {
        post(viewer, "/User/seeding_entry", "seeding_id=" + room + "&action=1");
        MsgContextInfo hello = new MsgContextInfo();
        hello.msgType = "0";
        hello.getMsgType = "2";
        hello.msg = "来了";
        hello.member_id = viewer.member_id;
        hello.nickname = viewer.usertx.nick;
        hello.img = viewer.usertx.faceUrl;
        hello.fv = "1";
        post(viewer, "/im/send", "group=" + group + "&from=" + viewer.usertx.Identifier + "&text="
                + java.net.URLEncoder.encode(JSON.toJSONString(hello), "UTF-8"));
    }

    @Test
    public void hostGoesLiveSeesViewerKeepsRoomAliveAndEndsOnSummary() throws Exception {
        LoginInfo host = signIn("host-session", "主播甲");
        String room = JSON.parseObject(post(null, "/User/seeding_add", "title=" + "深夜电台"))
                .getJSONObject("data").getString("id");
        try {
            LiveActivity live = open(LiveActivity.class, new Intent().putExtra("id_status", 1).putExtra("seeding_id", room));
            // The host's single page (no swiping) stands behind the room.
            assertEquals(1, ((ViewGroup) live.findViewById(R.id.verticalViewPager)).getChildCount());
            TextView time = (TextView) live.findViewById(R.id.txtTime);
            until(() -> !"0'0\"".equals(time.getText().toString()));
            // Pushed and put on: the room is live with its stream, the timer runs, nobody watches yet.
            until(() -> post(null, "/User/seeding_info", "seeding_id=" + room).contains(".m3u8"));
            String info = post(null, "/User/seeding_info", "seeding_id=" + room);
            assertTrue(info, info.contains("\"status\":1") && info.contains(".m3u8"));
            long seenLive = System.currentTimeMillis();
            assertNotEquals("0'0\"", time.getText().toString());
            assertEquals("0人", ((TextView) live.findViewById(R.id.txtAudCont)).getText().toString());

            // A viewer comes in: the count and the member strip show it.
            viewerEnters(member("host-session-viewer", "观众乙"), room, host.member_id);
            until(() -> "1人".equals(((TextView) live.findViewById(R.id.txtAudCont)).getText().toString()));
            assertEquals("1人", ((TextView) live.findViewById(R.id.txtAudCont)).getText().toString());
            assertEquals(1, ((RecyclerView) live.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

            // Camera menu: flash is refused on the front camera.
            live.findViewById(R.id.btnCamera).performClick();
            idle(400);
            live.findViewById(R.id.btnFlash).performClick();
            idle(100);
            assertEquals("前置摄像头无法开启闪光灯!", ShadowToast.getTextOfLatestToast());

            // Half a minute on, a heartbeat has come: with a timeout shorter than the time since the
            // room was seen going live, the server still counts it live.
            idle(31_000);
            StubServer.setHeartbeatTimeout(System.currentTimeMillis() - seenLive - 2000);
            assertTrue(post(null, "/User/seeding_info", "seeding_id=" + room).contains("\"status\":1"));
            StubServer.setHeartbeatTimeout(120_000);

            // End: the host confirms and lands on the summary.
            live.onBackPressed();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("当前直播还有1观众", shadowOf(confirm).getMessage().toString());
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            until(live::isFinishing);
            assertTrue(live.isFinishing());
            Activity end = next(live);
            assertTrue(end instanceof LiveHostEndActivity);
            assertEquals("主播甲", ((TextView) end.findViewById(R.id.txtName)).getText().toString());
            assertEquals("1", ((TextView) end.findViewById(R.id.txtAud)).getText().toString());
            assertTrue(((TextView) end.findViewById(R.id.txtTime)).getText().toString().startsWith("直播时长："));
            end.findViewById(R.id.btnWeiXin).performClick();
            idle(200);
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.setHeartbeatTimeout(120_000);
        }
    }

    @Test
    public void hostLeavesWhenTheServerFailsToCloseTheRoom() throws Exception {
        signIn("host-close-fails", "主播丙");
        String room = JSON.parseObject(post(null, "/User/seeding_add", "title=" + "断线房"))
                .getJSONObject("data").getString("id");
        LiveActivity live = open(LiveActivity.class, new Intent().putExtra("id_status", 1).putExtra("seeding_id", room));
        until(() -> post(null, "/User/seeding_info", "seeding_id=" + room).contains(".m3u8"));
        StubServer.failing = "/user/seeding_del";
        try {
            live.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            until(live::isFinishing);
        } finally {
            StubServer.failing = null;
        }
        assertEquals("服务器繁忙,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(live.isFinishing());
        // Nothing is left for the main screen to offer to resume.
        assertEquals("", SPUtils.get(live, "LIVE_SEEDING_ID", ""));
    }
}
