package com.example.administrator.biqu.fragment;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.views.CustomProgressDialog;
import com.tencent.TIMManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/**
 * Live-room tests: a second identity goes live on the server through its HTTP paths (as the host's
 * app would), and the app under test watches as a viewer.
 */
public abstract class LiveRoomTest extends AppTest {

    /** The room's hearts and gift effects end at once, so the looper's clock runs fast. */
    @Before
    public void quickAnimations() throws Exception {
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        // The looper's queue is emptied between tests, but NineOldAndroids keeps the animations a test
        // left running and then waits for a frame message that never comes: it starts none after.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    /** Posts a form to the server as the given member (null: no login); returns the whole reply. */
    protected static JSONObject api(JSONObject who, String path, String... kv) throws Exception {
        String login = who == null ? "" : "luid=" + who.getString("member_id") + "&token=" + who.getString("token");
        return JSON.parseObject(postForm(path, login + form(kv)));
    }

    /** A WeChat identity signed in on the server only; the app keeps its own login. */
    protected static JSONObject member(String openid, String nickname) throws Exception {
        return api(null, "/public/register", "type", "2", "authtoken", openid, "nickname", nickname, "sex", "1",
                "img", "").getJSONObject("data");
    }

    /** The host creates a room and puts it on; returns the seeding id. */
    protected static String goLive(JSONObject host, String title) throws Exception {
        String id = api(host, "/User/seeding_add", "title", title, "city", "深圳市").getJSONObject("data").getString("id");
        api(host, "/User/seeding_up", "seeding_id", id, "seeding_hls", "http://127.0.0.1/hls/" + id + ".m3u8");
        return id;
    }

    /** What the host's app sends into its room's IM group. */
    protected static void hostSays(JSONObject host, String json) throws Exception {
        api(null, "/im/send", "group", host.getString("member_id"), "from", host.getString("member_id"), "text", json);
    }

    /** The texts the IM relay holds for a room (the group is the host's member id). */
    protected static JSONArray relay(JSONObject host) throws Exception {
        return api(null, "/im/poll", "group", host.getString("member_id"), "since", "0").getJSONArray("data");
    }

    /** Buys a 趣豆 pack (shopid 1: 60, 5: 5880) through a recharge order that the billing notify marks paid. */
    protected static void credit(JSONObject who, String shopid) throws Exception {
        String oid = api(who, "/Payment/dou_order", "shopid", shopid).getJSONObject("data").getString("oid");
        api(null, "/pay/notify", "order", oid);
    }

    /** The app's own login, as api() takes it. */
    protected static JSONObject me() {
        return (JSONObject) JSON.toJSON(LoginManager.getLoginInfo());
    }

    /** The room watch() opened last. */
    protected static ActivityController<LiveActivity> watched;

    /** Signs the app in as a fresh viewer (IM too, as LoginHelper does) and opens the room as the list does. */
    protected static LiveActivity watch(String seedingId, String openid, String nickname) throws Exception {
        LoginInfo me = login(openid, nickname);
        TIMManager.getInstance().login(me.usertx.Identifier, me.usertx.userSig, null);
        Intent intent = new Intent().putExtra("seeding_id", seedingId).putExtra("id_status", 0);
        watched = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        idle(3500);
        return watched.get();
    }

    /** A finger drawn up the right edge, off the chat list, as the user swipes to the next room. */
    public static void swipeUp(LiveActivity live) {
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

    /** The room's chat lines as "name: text". */
    protected static String chat(android.app.Activity live) {
        android.widget.ListAdapter a = ((android.widget.ListView) live.findViewById(R.id.im_msg_listview)).getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            com.example.administrator.biqu.model.ChatEntity e = (com.example.administrator.biqu.model.ChatEntity) a.getItem(i);
            b.append(e.getSenderName()).append(": ").append(e.getContext()).append('\n');
        }
        return b.toString();
    }

    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    protected static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CustomProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
