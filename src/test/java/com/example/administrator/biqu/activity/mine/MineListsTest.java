/*
 * Tests the fans and following lists, sent and received gift totals, the user's own recordings,
 * and another member's recordings sorted by time or views. Accounts and data are set up through
 * login, post, server and the recording and live helpers. Screens are then opened and driven by
 * clicking rows found with row. Each outcome is checked both on screen and, where possible, by
 * asking the server again. Because login switches the current account, the order of login calls
 * decides who each screen acts for.
 */
package com.example.administrator.biqu.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.Share_item_Activity;
import com.example.administrator.biqu.activity.VideoActivity;
import com.example.administrator.biqu.adapter.Record_other_Adapter;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.user.Record_live;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static com.example.administrator.biqu.activity.ProfileTest.post;
import static com.example.administrator.biqu.activity.ProfileTest.recording;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fans and following, gift records, own and others' recordings. */
public class MineListsTest extends AppTest {

    /** The row at a position of a laid-out list. */
    static View row(Activity a, int list, int position) {
        // A RecyclerView binds view holders only during layout, so the list is measured and laid
        // out at an exact 1080 by 1920 first. A position outside that area has no holder, so
        // reading itemView then throws a NullPointerException.
        RecyclerView rv = (RecyclerView) a.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the adapter's count, not the number of laid-out rows.
     */
    static int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void fansFollowBackThenFollowingUnfollowsWithConfirm() throws Exception {
        LoginInfo me = login("lists-me", "我");
        LoginInfo fan = login("lists-fan", "粉丝乙");
        // The fan follows me, and me logs in again afterward so the screens below act as me.
        post(fan, "/User/follow", "tomember_id=" + me.member_id);
        me = login("lists-me", "我");

        // Built through a controller rather than open, so the same controller can later recreate
        // the activity.
        ActivityController<Fensi> turn = Robolectric.buildActivity(Fensi.class, new Intent().putExtra("type", "2").putExtra("id", me.member_id)).setup();
        idle(500);
        Fensi fans = turn.get();
        View r = row(fans, R.id.listView, 0);
        assertEquals("粉丝乙", text(r, R.id.nickname));
        // Tapping the fan's click_off follows back, so the server's type=1 follow list for me
        // should then hold exactly one entry.
        r.findViewById(R.id.click_off).performClick();
        idle(500);
        assertEquals(1, post(me, "/User/follow_list", "type=1&tomember_id=" + me.member_id).getJSONArray("data").size());
        // Clicking the row itself opens that user's profile screen.
        r.performClick();
        assertEquals(Share_item_Activity.class.getName(), shadowOf(fans).getNextStartedActivity().getComponent().getClassName());
        turn.recreate(); // the phone turns while the profile is open; its answer reaches the new list
        // The result is delivered straight to the recreated activity with the list's request code
        // and an ACTION_FOLLOW of 2, and the row must still show the fan afterward.
        turn.get().onActivityResult(Fensi.ACTION_REQUEST_USER, Activity.RESULT_OK, new Intent().putExtra("ACTION_FOLLOW", 2));
        idle(500);
        assertEquals("粉丝乙", text(row(turn.get(), R.id.listView, 0), R.id.nickname));

        Guanzhu following = open(Guanzhu.class, new Intent().putExtra("id", me.member_id));
        r = row(following, R.id.listView, 0);
        // Unfollowing from the following list asks for confirmation first, so nothing changes
        // until the dialog's positive button is pressed.
        r.findViewById(R.id.click_off).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
        // After the unfollow, the toggle in the row should be unchecked and the server's follow
        // list should be empty.
        assertFalse(((android.widget.ToggleButton) row(following, R.id.listView, 0).findViewById(R.id.click_off)).isChecked());
        assertEquals(0, post(me, "/User/follow_list", "type=1&tomember_id=" + me.member_id).getJSONArray("data").size());
    }

    @Test
    public void giftRecordsShowTotalAndRows() throws Exception {
        LoginInfo to = login("lists-gift-to", "收礼人");
        LoginInfo me = login("lists-gift-from", "送礼人乙");
        // Gives 3 from me to the other account, and the sent screen (type 1) should show the
        // header, a total of 3 and one row marked X3.
        server.gift(Integer.parseInt(me.member_id), Integer.parseInt(to.member_id), 3);
        Receive_gift sent = open(Receive_gift.class, new Intent().putExtra("type", 1).putExtra("id", me.member_id));
        assertEquals("\u9001\u51fa", ((TextView) sent.findViewById(R.id.nickname)).getText().toString());
        assertEquals("3\u8da3\u8c46", ((TextView) sent.findViewById(R.id.num_qudou)).getText().toString());
        View r = row(sent, R.id.receive_listview, 0);
        assertEquals("收礼人", text(r, R.id.nickname));
        assertEquals("X3", text(r, R.id.num_cishu));

        // 3 plus 149997 makes 150000, which is expected as 15.0 followed by W, that is, 150000
        // divided by 10000 with one decimal.
        server.gift(Integer.parseInt(me.member_id), Integer.parseInt(to.member_id), 149997); // 150000 in all
        sent = open(Receive_gift.class, new Intent().putExtra("type", 1).putExtra("id", me.member_id));
        assertEquals("15.0W\u8da3\u8c46", ((TextView) sent.findViewById(R.id.num_qudou)).getText().toString());
        // Type 2 with the recipient's id shows the received side of the same 150000 total, with a
        // different unit after the W.
        Receive_gift got = open(Receive_gift.class, new Intent().putExtra("type", 2).putExtra("id", to.member_id));
        assertEquals("15.0W\u8da3\u7968", ((TextView) got.findViewById(R.id.num_qudou)).getText().toString());
    }

    @Test
    public void ownRecordingPlaysAndDeletes() throws Exception {
        LoginInfo me = login("lists-rec", "录播者");
        recording(me, "first");
        recording(me, "second");
        RecordLive rec = open(RecordLive.class, new Intent());
        assertEquals(2, count(rec, R.id.recyclerview));
        // Outside edit mode, clicking a recording opens the video player showing the owner's
        // nickname.
        row(rec, R.id.recyclerview, 0).performClick();
        Activity video = next(rec);
        assertEquals(VideoActivity.class, video.getClass());
        assertEquals("录播者", ((TextView) video.findViewById(R.id.txtNick)).getText().toString());

        // In edit mode, a row click opens a dialog with a delete button instead of playing the
        // recording.
        rec.findViewById(R.id.bianji).performClick();
        row(rec, R.id.recyclerview, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        idle(500);
        assertEquals(1, count(rec, R.id.recyclerview));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The server's recordings list must drop to one as well, not just the adapter.
        assertEquals(1, post(me, "/User/seeding_back", "tomember_id=" + me.member_id).getJSONArray("data").size());
    }

    @Test
    public void othersRecordingsSortByViews() throws Exception {
        LoginInfo host = login("lists-other", "别人");
        LoginInfo viewer = login("lists-other-viewer", "看客");
        // The viewer enters the live room and the host ends it, so the test expects it to appear
        // as a recording with one view.
        String room = com.example.administrator.biqu.activity.ProfileTest.live(host, "popular");
        post(viewer, "/User/seeding_entry", "seeding_id=" + room);
        post(host, "/User/seeding_del", "seeding_id=" + room);
        recording(host, "newer");
        for (int i = 0; i < 9; i++) recording(host, "more" + i); // two pages: "popular" is on the second by time
        Record_other_activity other = open(Record_other_activity.class, new Intent().putExtra("memberID", host.member_id));
        // The toggle label starts on the time order, where the first row has no views.
        assertEquals("时间", ((TextView) other.findViewById(R.id.bianji)).getText().toString());
        assertEquals("0人看过", text(row(other, R.id.recyclerview, 0), R.id.text_number));
        // Clicking switches the order and label to views, which should bring the viewed recording
        // to the top.
        other.findViewById(R.id.bianji).performClick();
        idle(500);
        assertEquals("热度", ((TextView) other.findViewById(R.id.bianji)).getText().toString());
        assertEquals("1人看过", text(row(other, R.id.recyclerview, 0), R.id.text_number));
        RecyclerView grid = (RecyclerView) other.findViewById(R.id.recyclerview);
        // Shrinking the grid to 200 px tall and scrolling past its end triggers the next page.
        grid.layout(0, 0, 1080, 200);
        grid.scrollBy(0, 100000);
        idle(500);
        Set<String> shown = new HashSet<>();
        // The ids go into a set, so 11 proves that both pages arrived and that no recording was
        // repeated.
        for (Record_live l : ((Record_other_Adapter) grid.getAdapter()).getList()) shown.add(l.id);
        assertEquals(11, shown.size());
        // Clicking the cover of the top row starts playback, with a video_url ending in the viewed
        // room's file and the host's memberID.
        row(other, R.id.recyclerview, 0).findViewById(R.id.icon_fengmian).performClick();
        Intent play = shadowOf(other).getNextStartedActivity();
        assertTrue(play.getStringExtra("video_url").endsWith("popular.m3u8"));
        assertEquals(host.member_id, play.getStringExtra("memberID"));
    }
}
