package com.example.administrator.biqu.viewinterface;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static com.example.administrator.biqu.activity.CreateLiveActivityTest.member;
import static com.example.administrator.biqu.activity.CreateLiveActivityTest.post;
import static com.example.administrator.biqu.activity.CreateLiveActivityTest.signIn;
import static com.example.administrator.biqu.fragment.LiveRoomTest.swipeUp;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LiveScrollListHelperTest extends AppTest {

    /** Frames only as the clock runs, at the display's pace: the room's hearts would keep an idle looper busy. */
    @Before
    public void framesAt60Hz() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** A room put on by the given host on the server. */
    private static String liveRoom(LoginInfo host) throws Exception {
        String room = JSON.parseObject(post(host, "/User/seeding_add", "title=r")).getJSONObject("data").getString("id");
        post(host, "/User/seeding_up", "seeding_id=" + room + "&seeding_hls=h");
        return room;
    }

    @Test
    public void viewerSwipesToTheOtherLiveRoom() throws Exception {
        String first = liveRoom(member("swipe-host-a", "主播A"));
        liveRoom(member("swipe-host-b", "主播B"));
        LoginInfo viewer = signIn("swipe-viewer", "滑动观众");

        LiveActivity live = open(LiveActivity.class, new Intent().putExtra("id_status", 0).putExtra("seeding_id", first));
        until(() -> post(viewer, "/User/seeding_user", "seeding_id=" + first).contains("滑动观众"));
        idle(1000); // paging comes back 700 ms after the room is entered

        swipeUp(live);
        // The neighbouring live room (the second one, or another still live from earlier tests).
        until(() -> !first.equals(CurLiveInfo.getSeedingID())
                && post(viewer, "/User/seeding_user", "seeding_id=" + CurLiveInfo.getSeedingID()).contains("滑动观众"));
        String now = CurLiveInfo.getSeedingID();
        assertNotEquals(first, now);
        assertTrue(post(viewer, "/User/seeding_user", "seeding_id=" + now).contains("滑动观众"));
        assertFalse(post(viewer, "/User/seeding_user", "seeding_id=" + first).contains("滑动观众"));
    }

    @Test
    public void viewerLeavesRightAfterEntering() throws Exception {
        String room = liveRoom(member("leave-host", "主播C"));
        LoginInfo viewer = signIn("leave-viewer", "离开观众");
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class,
                new Intent().putExtra("id_status", 0).putExtra("seeding_id", room)).setup();
        // The app tells the server once the room is entered; the screen goes at once, and the
        // pager's wrap-up comes after it.
        for (int i = 0; i < 1000 && !post(viewer, "/User/seeding_user", "seeding_id=" + room).contains("离开观众"); i++) {
            idle(40);
        }
        live.get().finish();
        live.pause().stop().destroy();
        idle(1000);
    }
}
