/*
 * Drives the app as a viewer in live rooms on a test server, while other members act as hosts
 * through LiveRoomTest's HTTP helpers. The first test enters a room from the main list, likes,
 * follows and shares, then checks the host's IM relay and the server's viewer list before leaving
 * through the exit dialog. The second signs the viewer's account in again on the server and
 * expects the room to close and the app to return to login. The third has the host end the show,
 * then walks the end screen's follow and next-room buttons.
 */
package com.example.administrator.biqu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.activity.LiveMemberEndActivity;
import com.example.administrator.biqu.activity.MainActivity;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.views.BaseActivityTest;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveMemberFragTest extends LiveRoomTest {

    @Test
    public void viewerEntersFromListLikesFollowsSharesAndLeaves() throws Exception {
        JSONObject host = member("vs-host", "主播小红");
        server.setHeartbeatTimeout(0); // rooms left by earlier tests end, so this one is on the list's first screen
        // The list request is made while the timeout is zero, and the timeout is then set back so
        // the room created next is not dropped while the test runs.
        api(host, "/User/seeding_list");
        server.setHeartbeatTimeout(120000);
        String seedingId = goLive(host, "一起看海");
        LoginInfo me = login("vs-viewer", "观众小明");
        // The IM login is done by hand, as watch() does, because this test opens the room from the
        // list rather than through watch().
        TIMManager.getInstance().login(me.usertx.Identifier, me.usertx.userSig, null);

        MainActivity main = open(MainActivity.class, null);
        until(() -> withText(main.getWindow().getDecorView(), "一起看海") != null);
        View row = withText(main.getWindow().getDecorView(), "一起看海");
        // Climbs from the matched title text to the view that is a direct child of the
        // RecyclerView, so the click goes to the whole list row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Takes the activity that the row click started from main, which must be the room.
        Activity live = next(main);
        idle(2000);
        assertTrue(live instanceof LiveActivity);
        View root = live.getWindow().getDecorView();
        assertEquals("主播小红", ((TextView) root.findViewById(R.id.txtName)).getText().toString());
        assertNotNull(withText(root, "彼趣号:" + host.getJSONObject("usertx").getString("bcode")));
        // The server's viewer list for the room names this viewer, which shows the join reached
        // the server and not just the screen.
        assertTrue(api(host, "/User/seeding_user", "seeding_id", seedingId).toString().contains("观众小明"));

        // The like goes first, so the host's relay below holds a like notice next to the follow
        // and share ones.
        root.findViewById(R.id.layHeartClick).performClick();
        idle(100);
        View follow = root.findViewById(R.id.imgAdd);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        idle(1000);
        // The follow button hides once the follow call has answered.
        assertEquals(View.GONE, follow.getVisibility());
        root.findViewById(R.id.btnShare).performClick();
        idle(1000);
        ShareFrag share = (ShareFrag) live.getFragmentManager().findFragmentByTag("share");
        share.getView().findViewById(R.id.btnWeixin).performClick();
        idle(1500);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Reads every text the host's IM group received; it is passed as the assertion message so
        // a failure prints what was actually sent.
        String said = relay(host).toString();
        assertTrue(said, said.contains("来了") && said.contains("点了赞") && said.contains("关注了主播")
                && said.contains("分享了直播"));
        // Asked with the viewer's own login, the room's info returns ftype 1 after the follow tap.
        assertTrue(api((JSONObject) JSONObject.toJSON(me), "/User/seeding_info", "seeding_id", seedingId)
                .getJSONObject("data").getIntValue("ftype") == 1);

        // Back does not leave at once; it raises a confirmation dialog, whose positive button is
        // what ends the visit.
        live.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出直播?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1500);
        assertTrue(live.isFinishing());
        // After leaving, the server no longer lists this viewer in the room.
        assertFalse(api(host, "/User/seeding_user", "seeding_id", seedingId).toString().contains("观众小明"));
    }

    @Test
    public void viewerSignedInElsewhereQuitsRoomForLogin() throws Exception {
        JSONObject host = member("away-host", "主播小蓝");
        String seedingId = goLive(host, "别处登录");
        LiveActivity live = watch(seedingId, "away-viewer", "观众小蓝");
        // A MainActivity is set up so assertBackToLogin has an activity to check after the room
        // closes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        member("away-viewer", "观众小蓝");   // the same account signs in on another phone
        until(live::isFinishing);
        assertTrue(live.isFinishing());
        assertEquals("您的账号已在别的设备登录！", ShadowToast.getTextOfLatestToast());
        BaseActivityTest.assertBackToLogin(main);
        // Ends the host's room on the server so it does not stay listed after this test.
        api(host, "/User/seeding_del", "seeding_id", seedingId);
    }

    @Test
    public void hostEndingShowsEndScreenWithFollowAndNextLive() throws Exception {
        JSONObject host = member("ve-host", "主播阿强");
        String seedingId = goLive(host, "最后一播");
        // A second live room exists so the end screen's next button has another room to open.
        goLive(member("ve-other", "主播阿美"), "下一场");
        LiveActivity live = watch(seedingId, "ve-viewer", "观众小亮");

        // Sends the host's end notice into the IM group, then deletes the room on the server; the
        // viewer's room must then finish and start the end screen.
        hostSays(host, "{\"msgType\":\"0\",\"getMsgType\":\"12\",\"member_id\":\"" + host.getString("member_id") + "\"}");
        api(host, "/User/seeding_del", "seeding_id", seedingId);
        until(live::isFinishing);
        assertTrue(live.isFinishing());
        Activity end = next(live);
        assertTrue(end instanceof LiveMemberEndActivity);
        View follow = end.findViewById(R.id.btnFollow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        idle(800);
        assertEquals(View.GONE, follow.getVisibility());

        end.findViewById(R.id.btnNext).performClick();
        Activity nextLive = next(end);
        assertTrue(nextLive instanceof LiveActivity);
        String nextId = nextLive.getIntent().getStringExtra("seeding_id");
        // The next room must be a different one from the room that just ended.
        assertTrue(!seedingId.equals(nextId));
        idle(1500);
        // The name shown in the new room matches the host nickname the server reports for that
        // room, asked with the app's own login.
        assertEquals(api(me(), "/User/seeding_info", "seeding_id", nextId).getJSONObject("data").getJSONObject("user")
                .getString("nickname"), ((TextView) nextLive.findViewById(R.id.txtName)).getText().toString());
    }
}
