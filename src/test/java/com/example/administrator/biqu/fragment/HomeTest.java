package com.example.administrator.biqu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.activity.MainActivity;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Home and Mine tests: rooms made on the server, the main screen, started screens. */
public abstract class HomeTest extends AppTest {

    /** A form POST to the stub server; returns the reply's "data". */
    protected static Object post(String path, String... kv) throws Exception {
        return JSON.parseObject(postForm(path, form(kv))).get("data");
    }

    /** Signs a member in on the server only (the app keeps its login); returns luid and token. */
    protected static String[] member(String openid, String nickname) throws Exception {
        JSONObject m = (JSONObject) post("/public/register", "type", "2", "authtoken", openid, "nickname", nickname, "sex", "1", "img", "");
        return new String[]{m.getString("member_id"), m.getString("token")};
    }

    private final List<String[]> hosts = new ArrayList<>();

    /** Starts a live room of a new host on the server; returns {host id, room id}. Ended after the test. */
    protected String[] liveRoom(String openid, String title) throws Exception {
        String[] host = member(openid, title + "主播");
        hosts.add(host);
        String id = ((JSONObject) post("/User/seeding_add", "luid", host[0], "token", host[1], "title", title, "city", "深圳市")).getString("id");
        post("/User/seeding_up", "luid", host[0], "token", host[1], "seeding_id", id);
        return new String[]{host[0], id};
    }

    @After
    public void endRooms() throws Exception {
        for (String[] host : hosts) post("/User/seeding_del", "luid", host[0], "token", host[1]);
    }

    /** The row of a list showing the given text, scrolled into view; null if none. */
    protected static View row(RecyclerView list, String text) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(p, 0);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View v = list.getLayoutManager().findViewByPosition(p);
            if (v != null && texts(v).contains(text)) return v;
        }
        return null;
    }

    /** A pull on the list: the layout shows its spinner and calls its listener, as it does when its animation ends. */
    protected static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** A finger drag over the view by dy pixels (down when positive). */
    protected static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = dy > 0 ? 10 : v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    protected static MainActivity main() {
        return open(MainActivity.class, new Intent());
    }

    /** The last screen of the given class that the activity started, taking the started ones off. */
    protected static Intent started(Activity from, Class<?> c) {
        Intent found = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(c.getName())) found = i;
        }
        return found;
    }

    /** The visible texts under a view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> c) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    protected static <T extends Fragment> T child(Fragment parent, String tag) {
        return (T) parent.getChildFragmentManager().findFragmentByTag(tag);
    }
}
