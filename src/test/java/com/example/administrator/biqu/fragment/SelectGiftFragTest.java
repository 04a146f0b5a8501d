/*
 * Checks a live room's gift panel, opened by panel() and tapped by gift name through tap(). The
 * tests cover sending with no gift chosen and with no balance, an exclusive gift listed only in
 * its own host's room, gift notices still shown after changeRoom, and paid gifts, a barrage and
 * queued big-gift animations, including the viewer leaving mid-animation. gift() builds a notice
 * in the form the host's room receives and posts it through hostSays. Each test signs in a fresh
 * viewer through watch().
 */
package com.example.administrator.biqu.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.model.CurLiveInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectGiftFragTest extends LiveRoomTest {

    private static View panel(LiveActivity live) {
        live.findViewById(R.id.btnGift).performClick();
        idle(1500);
        // The panel is looked up by its "gift" tag once the tap has had 1500 ms to show it.
        return ((SelectGiftFrag) live.getFragmentManager().findFragmentByTag("gift")).getView();
    }

    /** Taps the gift cell of the given name in the panel's first page; returns the cell. */
    private static View tap(View panel, String name) {
        GridView grid = (GridView) panel.findViewById(R.id.gridview);
        // Only cells that are laid out as the grid's children are searched, so only gifts on the
        // first page can be found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.txtName)).getText().toString())) {
                shadowOf(grid).performItemClick(i);
                return grid.getChildAt(i);
            }
        }
        // A missing gift fails the test with its name.
        throw new AssertionError("no gift " + name);
    }

    @Test
    public void unpaidGiftAnswersBalanceTooLowAfterCountCycling() throws Exception {
        JSONObject host = member("gift-host", "主播小月");
        LiveActivity live = watch(goLive(host, "送礼房"), "gift-viewer", "观众小星");

        View panel = panel(live);
        // A fresh viewer holds 0, and the panel lists 8 gifts.
        assertEquals("0", ((TextView) panel.findViewById(R.id.txtCount)).getText().toString());
        assertEquals(8, ((GridView) panel.findViewById(R.id.gridview)).getCount());
        // Sending before any gift is picked gives the gift_none toast.
        panel.findViewById(R.id.btnSendGift).performClick();
        idle(200);
        assertEquals(live.getString(R.string.gift_none), ShadowToast.getTextOfLatestToast());
        idle(1000);
        tap(panel, "玫瑰");
        idle(100);
        // A second tap on the same cell steps its count; after two taps the cell reads x followed
        // by 10.
        View rose = tap(panel, "玫瑰");
        idle(100);
        assertEquals(live.getString(R.string.x) + 10, ((TextView) rose.findViewById(R.id.txtNo)).getText().toString());
        panel.findViewById(R.id.btnSendGift).performClick();
        idle(1000);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足,是否充值?", shadowOf(ask).getMessage().toString());
        // After the balance failure no progress dialog is left showing.
        assertTrue(!progressShowing());
    }

    @Test
    public void exclusiveGiftStaysInItsHostsRoom() throws Exception {
        JSONObject star = member("exc-host", "主播小花");
        // Registers 专属花 as a gift of this host only.
        server.exclusive(star.getIntValue("member_id"), "9", "专属花", 9, 2);
        View own = panel(watch(goLive(star, "专属房"), "exc-viewer", "观众小草"));
        assertNotNull(withText(own, "专属花"));
        // The same viewer opens another host's room; 棒棒糖 being listed shows that panel loaded, and
        // 专属花 must be absent there.
        View other = panel(watch(goLive(member("plain-host", "主播小树"), "普通房"), "exc-viewer", "观众小草"));
        assertNotNull(withText(other, "棒棒糖"));
        assertNull(withText(other, "专属花"));
    }

    /** A gift notice as the server sends it into the host's room. */
    private static void gift(JSONObject host, String name, String count) throws Exception {
        // The key giftnnum and the fixed sender 土豪 are written as the room receives them.
        hostSays(host, "{\"msgType\":\"2\",\"giftname\":\"" + name + "\",\"giftnnum\":\"" + count
                + "\",\"nickname\":\"土豪\",\"member_id\":\"" + host.getString("member_id") + "\"}");
    }

    @Test
    public void giftCopiesRunAgainInTheNextRoom() throws Exception {
        JSONObject first = member("copy-host-a", "主播一"), second = member("copy-host-b", "主播二");
        String next = goLive(second, "下一房");
        LiveActivity live = watch(goLive(first, "上一房"), "copy-viewer", "观众三");
        // 50 roses: the viewer's copies of them are still going as it changes room.
        gift(first, "玫瑰", "50");
        // Waits until the first rose notice reaches the chat before switching rooms.
        until(() -> chat(live).contains("送了一个玫瑰"));
        live.changeRoom(next);
        // Waits until the server lists the viewer in the second room, so the next notice is sent
        // to a room the app has joined.
        until(() -> api(second, "/User/seeding_user", "seeding_id", next).toString().contains("观众三"));
        idle(1000);
        gift(second, "爱心", "3");
        until(() -> chat(live).contains("送了一个爱心"));
        assertTrue(chat(live), chat(live).contains("送了一个爱心"));
    }

    @Test
    public void paidGiftsAndBarrageShowInTheRoom() throws Exception {
        JSONObject host = member("show-host", "主播大海");
        LiveActivity live = watch(goLive(host, "大礼房"), "show-viewer", "观众小溪");
        // Pack 1 gives the viewer 60, which the panel shows below.
        credit(me(), "1");

        View panel = panel(live);
        assertEquals("60", ((TextView) panel.findViewById(R.id.txtCount)).getText().toString());
        tap(panel, "棒棒糖");
        panel.findViewById(R.id.btnSendGift).performClick();
        View room = live.getWindow().getDecorView();
        until(() -> withText(room, "送了一个棒棒糖") != null);
        // A 棒棒糖 costs 5 here: the balance goes from 60 to 55 and the host's charm count reads 5.
        assertEquals("55", ((TextView) panel.findViewById(R.id.txtCount)).getText().toString());
        assertNotNull(withText(room, "送了一个棒棒糖"));
        assertEquals("5", ((TextView) live.findViewById(R.id.txtCharmCount)).getText().toString());

        // a barrage and a car from another member
        JSONObject fan = member("show-fan", "土豪阿金");
        credit(fan, "5");
        api(fan, "/User/barrage", "seeding_id", CurLiveInfo.getSeedingID(), "msg", "主播唱得好");
        // shopid 7 and 8 are sent back to back; the car shows first and the plane only after it.
        api(fan, "/User/seeding_pay", "seeding_id", CurLiveInfo.getSeedingID(), "shopid", "7", "num", "1");
        api(fan, "/User/seeding_pay", "seeding_id", CurLiveInfo.getSeedingID(), "shopid", "8", "num", "1");
        View big = live.findViewById(R.id.layBigGift);
        until(() -> withText(big, "送了一辆跑车") != null);
        assertNotNull(withText(big, "送了一辆跑车"));
        assertNotNull(withText(big, "土豪阿金"));
        assertNotNull(withText(live.findViewById(R.id.layBarrage), "主播唱得好"));
        until(() -> withText(big, "送了一辆飞机") != null); // the plane, queued, plays when the car's animation ends
        assertNotNull(withText(big, "送了一辆飞机"));
        // Keeps the plane's view so its visibility can still be checked after the room is
        // destroyed.
        View plane = ((android.view.ViewGroup) big).getChildAt(0);
        watched.pause().stop().destroy(); // the viewer leaves while the plane flies: the show stops there
        idle(3000);
        // After 3000 ms the plane's view is still visible, because its animation stopped when the
        // room was destroyed.
        assertEquals(View.VISIBLE, plane.getVisibility());
    }
}
