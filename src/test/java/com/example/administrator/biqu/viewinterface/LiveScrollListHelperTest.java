package com.example.administrator.biqu.viewinterface;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.LoginInfo;

import org.junit.Test;

import static com.example.administrator.biqu.activity.CreateLiveActivityTest.member;
import static com.example.administrator.biqu.activity.CreateLiveActivityTest.post;
import static com.example.administrator.biqu.activity.CreateLiveActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LiveScrollListHelperTest extends AppTest {

    /** A room put on by the given host on the server. */
    private static String liveRoom(LoginInfo host) throws Exception {
        String room = JSON.parseObject(post(host, "/User/seeding_add", "title=r")).getJSONObject("data").getString("id");
        post(host, "/User/seeding_up", "seeding_id=" + room + "&seeding_hls=h");
        return room;
    }

    /** A finger drawn up the screen, as the user swipes to the next room. */
    private static void swipeUp(LiveActivity live) {
        long t = SystemClock.uptimeMillis();
        int x = live.getWindow().getDecorView().getWidth() / 2;
        int from = live.getWindow().getDecorView().getHeight() - 20;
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
        String second = liveRoom(member("swipe-host-b", "主播B"));
        LoginInfo viewer = signIn("swipe-viewer", "滑动观众");

        LiveActivity live = open(LiveActivity.class, new Intent().putExtra("id_status", 0).putExtra("seeding_id", first));
        idle(3000);
        assertTrue(post(viewer, "/User/seeding_user", "seeding_id=" + first).contains("滑动观众"));

        swipeUp(live);
        idle(3000);
        assertEquals(second, CurLiveInfo.getSeedingID());
        assertTrue(post(viewer, "/User/seeding_user", "seeding_id=" + second).contains("滑动观众"));
        assertFalse(post(viewer, "/User/seeding_user", "seeding_id=" + first).contains("滑动观众"));
    }
}
