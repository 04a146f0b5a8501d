/*
 * Drives a push from server to screen: members, follows and live rooms are set up by posting to
 * the stub server as other phones would, and then the looper runs until a notification appears.
 * The notification's saved tap intent is replayed through PushHandleActvity, and each screen
 * started after that is opened in turn to see where the tap lands. This is checked twice: once
 * with the login cached in LoginManager, and once with it cleared so that only the stored copy
 * remains.
 */
package com.example.administrator.biqu;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.activity.MainActivity;
import com.example.administrator.biqu.activity.PushHandleActvity;
import com.example.administrator.biqu.activity.WelcomeActivity;
import com.example.administrator.biqu.activity.mine.Information;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.viewinterface.LoginManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    @Test
    public void hostGoingLivePushOpensTheRoomForAFan() throws Exception {
        LoginInfo host = login("push-host-" + System.nanoTime(), "主播");
        LoginInfo fan = login("push-fan-" + System.nanoTime(), "粉丝");
        // Only the fan's requests carry QavsdkApplication.cid, this app's own client id, while the
        // host's requests use "host-phone", so the app here acts as the fan's phone.
        post("/User/follow", fan, QavsdkApplication.cid, "tomember_id", host.member_id);
        // the host goes live on another phone
        String room = post("/User/seeding_add", host, "host-phone", "title", "晚间聊天").getJSONObject("data").getString("id");
        post("/User/seeding_up", host, "host-phone", "seeding_id", room);
        post("/User/seeding_tuisong", host, "host-phone", "seeding_id", room, "seeding_title", "晚间聊天");

        Notification n = awaitNotification();
        assertEquals("开播提醒", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("主播正在直播：晚间聊天", n.extras.getString(Notification.EXTRA_TEXT));
        // Replays the tap on the notification through PushHandleActvity and opens the screen it
        // starts; with the login cached this is MainActivity, which in turn starts LiveActivity
        // with the room's seeding_id.
        Activity main = next(open(PushHandleActvity.class, shadowOf(n.contentIntent).getSavedIntent()));
        assertEquals(MainActivity.class, main.getClass());
        Intent target = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(room, target.getStringExtra("seeding_id"));
    }

    @Test
    public void noticePushTappedAfterAColdStartGoesThroughTheSplash() throws Exception {
        LoginInfo me = login("push-notice-" + System.nanoTime(), "看公告");
        post("/User/setup_ser", me, QavsdkApplication.cid); // as every request of the app sends its cid
        server.notice("系统公告", "今晚八点有活动");
        Notification n = awaitNotification();
        assertEquals("系统公告", n.extras.getString(Notification.EXTRA_TITLE));

        // the process was gone: nothing cached, the login only in storage
        Field info = LoginManager.class.getDeclaredField("info");
        info.setAccessible(true);
        // Sets LoginManager's private cached info to null by reflection, leaving the stored login
        // untouched, so PushHandleActvity takes the cold-start route through WelcomeActivity.
        info.set(LoginManager.getInstance(), null);
        Activity welcome = next(open(PushHandleActvity.class, shadowOf(n.contentIntent).getSavedIntent()));
        assertEquals(WelcomeActivity.class, welcome.getClass());
        // Tapping tv_jump moves past the splash; the notice push then reaches the Information
        // screen by way of MainActivity.
        welcome.findViewById(R.id.tv_jump).performClick();
        Activity main = next(welcome);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(Information.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits for the push stand-in's next poll (every 3 s) and the notification it leads to. */
    private static Notification awaitNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // At most 40 rounds of one second of looper clock each, about 20 s real time because idle
        // sleeps for half of each span; if nothing arrives, get(0) below throws.
        for (int i = 0; i < 40 && shadowOf(nm).size() == 0; i++) {
            idle(1000);
        }
        return shadowOf(nm).getAllNotifications().get(0);
    }

    /** A form POST to the stub server as the given member, from the phone with the given push client id. */
    private static JSONObject post(String path, LoginInfo as, String cid, String... kv) throws Exception {
        // Luid, token and cid lead the form, and form(kv) starts each extra pair with '&', so kv =
        // "title", "x" gives luid=…&token=…&cid=host-phone&title=x.
        JSONObject reply = JSON.parseObject(postForm(path, "luid=" + as.member_id + "&token=" + as.token + "&cid=" + cid + form(kv)));
        // Any code other than 1 fails the test, with the whole reply as the message.
        assertEquals(reply.toJSONString(), 1, reply.getIntValue("code"));
        return reply;
    }
}
