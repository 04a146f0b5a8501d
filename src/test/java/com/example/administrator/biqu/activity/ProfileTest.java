/*
 * Sets up members, follows, gifts and past or current lives on the stub server through its HTTP
 * API and its test hooks, then opens Share_item_Activity for one member and checks what it shows
 * and which screen each part opens. login also makes that member the app's login, so each test
 * logs in the viewer last, and the profile is seen through that viewer's eyes. Rooms are made with
 * seeding_add followed by seeding_up, and a later seeding_del turns a live into a recording.
 */
package com.example.administrator.biqu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.mine.Black_list;
import com.example.administrator.biqu.activity.mine.Fensi;
import com.example.administrator.biqu.activity.mine.Guanzhu;
import com.example.administrator.biqu.activity.mine.Receive_gift;
import com.example.administrator.biqu.activity.mine.Record_other_activity;
import com.example.administrator.biqu.model.LoginInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member's profile and the screens it opens: recordings, follows, contribution, blacklist. */
public class ProfileTest extends AppTest {

    /** Posts a form to the stub server as the given member; returns the reply. */
    public static JSONObject post(LoginInfo who, String path, String form) throws Exception {
        // The member's luid and token lead the form, and the given form follows a '&' as it is,
        // without encoding, so callers pass pairs that are already valid.
        return JSON.parseObject(postForm(path, "luid=" + who.member_id + "&token=" + who.token + "&" + form));
    }

    /** Lets the host go live once and end, which leaves a recording. */
    public static void recording(LoginInfo host, String title) throws Exception {
        String room = "seeding_id=" + live(host, title);
        // The room is ended by the same member who created it.
        post(host, "/User/seeding_del", room);
    }

    /** Puts the host on air; returns the room id. */
    public static String live(LoginInfo host, String title) throws Exception {
        String room = post(host, "/User/seeding_add", "title=" + title).getJSONObject("data").getString("id");
        post(host, "/User/seeding_up", "seeding_id=" + room + "&seeding_hls=http://127.0.0.1/" + title + ".m3u8");
        return room;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Share_item_Activity profile(String id) {
        // open() already runs 500 ms of looper clock; this extra wait gives the profile's requests
        // time to fill its views.
        Share_item_Activity p = open(Share_item_Activity.class, new Intent().putExtra("id", id));
        idle(500);
        return p;
    }

    @Test
    public void profileFollowsUnfollowsAndCopiesId() throws Exception {
        LoginInfo host = login("prof-host", "主播甲");
        // Logged in last, the viewer is the app's login when the host's profile opens.
        login("prof-viewer", "观众甲");
        Share_item_Activity p = profile(host.member_id);
        assertEquals("主播甲", text(p, R.id.nickname));
        assertEquals("0", text(p, R.id.txtFansCount));

        // click_off toggles the follow: with no follow yet, it follows at once and the fan count
        // goes from 0 to 1; once followed, it first asks for confirmation before unfollowing.
        p.findViewById(R.id.click_off).performClick();
        idle(500);
        assertEquals("1", text(p, R.id.txtFansCount));

        p.findViewById(R.id.click_off).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
        assertEquals("0", text(p, R.id.txtFansCount));

        // Copy puts the content view's text on the clipboard, and that text must not be empty.
        p.findViewById(R.id.copy).performClick();
        ClipboardManager cmb = (ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(p, R.id.content), cmb.getText().toString());
        assertTrue(text(p, R.id.content).length() > 0);
    }

    @Test
    public void recordingOpensVideoAndSeeMoreListsAll() throws Exception {
        LoginInfo host = login("prof-rec", "录播主");
        // Nine recordings, rec1 to rec9, which is one more than the profile grid shows.
        for (int i = 1; i <= 9; i++) recording(host, "rec" + i);
        login("prof-rec-viewer", "看录播");
        Share_item_Activity p = profile(host.member_id);
        GridView grid = (GridView) p.findViewById(R.id.gridview);
        // The grid is capped at 8 items, while see_more below lists all 9.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals(8, grid.getChildCount());      // both rows laid out and shown
        assertTrue(grid.getChildAt(7).getBottom() <= grid.getHeight());
        // Position 4 is the fifth item, and its video_url ends in rec5.m3u8, so the grid puts the
        // recordings in the order they were made.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Activity video = next(p);
        assertEquals(VideoActivity.class, video.getClass());
        assertEquals("录播主", text(video, R.id.txtNick));
        assertTrue(video.getIntent().getStringExtra("video_url").endsWith("rec5.m3u8"));
        // The avatar opens the host's profile, with the member id passed as the extra "id".
        video.findViewById(R.id.imgAvatar).performClick();
        assertEquals(host.member_id, shadowOf(video).getNextStartedActivity().getStringExtra("id"));

        p.findViewById(R.id.see_more).performClick();
        Activity more = next(p);
        assertEquals(Record_other_activity.class, more.getClass());
        assertEquals(9, ((android.support.v7.widget.RecyclerView) more.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void liveMemberOpensRoomFromGrid() throws Exception {
        LoginInfo host = login("prof-live", "正在播");
        recording(host, "old");
        String room = live(host, "now");
        login("prof-live-viewer", "看直播");
        Share_item_Activity p = profile(host.member_id);
        ((GridView) p.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(p).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(room, intent.getStringExtra("seeding_id"));
        // Ends the live so it does not stay on air on the server that later tests share.
        post(host, "/User/seeding_del", "seeding_id=" + room);
    }

    @Test
    public void countersOpenFansFollowingAndGifts() throws Exception {
        LoginInfo host = login("prof-count", "计数");
        LoginInfo fan = login("prof-count-fan", "粉丝甲");
        post(fan, "/User/follow", "tomember_id=" + host.member_id);
        // A gift of 150000 from the fan to the host is shown as 15.0W, which is 150000 / 10000
        // with one decimal place.
        server.gift(Integer.parseInt(fan.member_id), Integer.parseInt(host.member_id), 150000);
        Share_item_Activity p = profile(host.member_id);
        assertEquals("15.0W", text(p, R.id.txtReceiveCount));

        // Each counter opens its list screen; next(p) is called after every click, so each started
        // intent is consumed before the next click.
        p.findViewById(R.id.layFans).performClick();
        Activity fans = next(p);
        assertEquals(Fensi.class, fans.getClass());
        p.findViewById(R.id.layFollow).performClick();
        assertEquals(Guanzhu.class, next(p).getClass());
        p.findViewById(R.id.layReceive).performClick();
        Activity gifts = next(p);
        assertEquals(Receive_gift.class, gifts.getClass());
        // The gift screen shows the same 15.0W, followed by a suffix.
        assertEquals("15.0W\u8da3\u7968", text(gifts, R.id.num_qudou));
    }

    @Test
    public void contributionListsGiversAndOpensThem() throws Exception {
        LoginInfo host = login("prof-contrib", "被送");
        LoginInfo giver = login("prof-contrib-giver", "送礼人");
        // A small gift of 30 appears on the contribution chart as plain 30, with no abbreviation.
        server.gift(Integer.parseInt(giver.member_id), Integer.parseInt(host.member_id), 30);
        Share_item_Activity p = profile(host.member_id);
        // linear opens the contribution chart, whose row shows the giver's name and total.
        p.findViewById(R.id.linear).performClick();
        Activity chart = next(p);
        assertEquals("送礼人", text(chart, R.id.txtName));
        assertEquals("30", text(chart, R.id.txtCount));
        chart.findViewById(R.id.imgAvatar).performClick();
        // A giver's avatar opens that giver's profile, with the giver's id passed as the extra
        // "id".
        assertEquals(giver.member_id, shadowOf(chart).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void contributionShowsEmptyPage() throws Exception {
        LoginInfo host = login("prof-nocontrib", "没人送");
        // Nobody has given to this member, so the chart's empty layout must be on screen.
        Activity chart = open(ContributeChartActivity.class, new Intent().putExtra("mid", host.member_id));
        assertTrue(chart.findViewById(R.id.layEmpty).isShown());
    }

    @Test
    public void blacklistFromProfileThenRemoveInBlackList() throws Exception {
        LoginInfo pest = login("prof-pest", "捣乱");
        LoginInfo me = login("prof-blocker", "拉黑者");
        Share_item_Activity p = profile(pest.member_id);
        // add_black opens a dialog, and its tv_delete button confirms the block.
        p.findViewById(R.id.add_black).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        idle(500);
        // After the block the server lists one entry for the blocker, and a follow attempt by the
        // blocked member is refused with the blocked message.
        assertEquals(1, post(me, "/User/blacklist_list", "type=3").getJSONArray("data").size());
        assertEquals("对方已将你拉黑", post(pest, "/User/follow", "tomember_id=" + me.member_id).getString("msg"));

        Black_list list = open(Black_list.class, new Intent());
        android.widget.ListView lv = (android.widget.ListView) list.findViewById(R.id.black_listview);
        // Row 0 is built straight from the adapter rather than taken from laid-out children, so
        // its own remove button can be clicked.
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("捣乱", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        row.findViewById(R.id.btnRemove).performClick();
        idle(500);
        // Removing the row empties the adapter, shows txtEmpty and a toast, and also clears the
        // server's list, as the last check confirms.
        assertEquals(0, lv.getAdapter().getCount());
        assertTrue(list.findViewById(R.id.txtEmpty).isShown());
        assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
        assertEquals(0, post(me, "/User/blacklist_list", "type=3").getJSONArray("data").size());
    }
}
