package com.example.administrator.biqu.viewinterface;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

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

    /** A finger drawn up the right edge, off the chat list, as the user swipes to the next room. */
    private static void swipeUp(LiveActivity live) {
        long t = SystemClock.uptimeMillis();
        int x = live.getWindow().getDecorView().getWidth() - 15;
        int from = live.getWindow().getDecorView().getHeight() * 3 / 4;
        live.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        int y = from;
        for (int i = 1; y > 60; i++) {
            y = from - 30 * i;
            live.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        live.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void viewerSwipesToTheOtherLiveRoom() throws Exception {
        String first = liveRoom(member("swipe-host-a", "主播A"));
        liveRoom(member("swipe-host-b", "主播B"));
        LoginInfo viewer = signIn("swipe-viewer", "滑动观众");

        LiveActivity live = open(LiveActivity.class, new Intent().putExtra("id_status", 0).putExtra("seeding_id", first));
        idle(3000);
        assertTrue(post(viewer, "/User/seeding_user", "seeding_id=" + first).contains("滑动观众"));

        swipeUp(live);
        idle(3000);
        // The neighbouring live room (the second one, or another still live from earlier tests).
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
