/*
 * Checks red packets in a live room for a viewer opened with watch(). The tests cover sending a
 * packet with no balance, grabbing a packet the host sends, and how the banner that announces
 * packets behaves when it is clicked during its fade or left behind by a swipe to another room.
 * Host packets are created over HTTP after credit() pays for 趣豆. clock() runs the looper by its
 * own clock so the banner's display time can be measured.
 */
package com.example.administrator.biqu.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.activity.mine.Account;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.RedPacketHistoryItemInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedPacketTest extends LiveRoomTest {

    @Test
    public void unpaidRedPacketFromTheGiftPanelAnswersBalanceTooLow() throws Exception {
        JSONObject host = member("rps-host", "主播小雨");
        LiveActivity live = watch(goLive(host, "红包房"), "rps-viewer", "观众小雪");

        live.findViewById(R.id.btnGift).performClick();
        idle(1500);
        View panel = ((SelectGiftFrag) live.getFragmentManager().findFragmentByTag("gift")).getView();
        shadowOf((GridView) panel.findViewById(R.id.gridview)).performItemClick(0); // 红包, 恭喜发财
        idle(300);
        View send = ((RedPacketSendFrag) live.getFragmentManager().findFragmentByTag("redpacket")).getView();
        // Picks a count and a value in the send panel and sends; the fresh viewer has no balance,
        // so a toast and a recharge dialog follow.
        send.findViewById(R.id.txtCount1).performClick();
        idle(100);
        send.findViewById(R.id.txtValue2).performClick();
        idle(100);
        send.findViewById(R.id.btnSend).performClick();
        idle(1000);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足,是否充值?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
        // Confirming the recharge dialog starts Account from the room.
        assertEquals(Account.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewerGrabsARedPacketThatArrives() throws Exception {
        JSONObject host = member("rpg-host", "主播阿福");
        LiveActivity live = watch(goLive(host, "抢红包"), "rpg-viewer", "观众阿禄");
        // Pack 1 gives the host 60, enough for the packet of 50 below.
        credit(host, "1");
        api(host, "/User/hongbao_add", "seeding_id", CurLiveInfo.getSeedingID(), "money", "50", "num", "5",
                "title", "大吉大利");
        View banner = live.findViewById(R.id.layRedPacket);
        until(() -> withText(banner, "大吉大利") != null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(withText(banner, "大吉大利"));
        banner.performClick();
        idle(1500);
        View history = ((RedPacketHistoryFrag) live.getFragmentManager().findFragmentByTag("redpackethistory")).getView();
        assertEquals("主播阿福", ((TextView) history.findViewById(R.id.txtNick)).getText().toString());
        String got = ((TextView) history.findViewById(R.id.txtCount)).getText().toString();
        assertTrue(Integer.parseInt(got) > 0);
        // The amount shown as grabbed matches the balance the server reports for the app's login.
        assertEquals(got, api(me(), "/user/dou").getString("data"));
        ListView grabbed = (ListView) history.findViewById(R.id.listview);
        // The first row of the grab list is this viewer.
        assertEquals("观众阿禄", ((RedPacketHistoryItemInfo) grabbed.getAdapter().getItem(0)).nickname);
    }

    @Test
    public void aClickWhileTheBannerFadesOutLeavesTheNextPacketShown() throws Exception {
        JSONObject host = member("rpc-host", "主播阿喜");
        LiveActivity live = watch(goLive(host, "连包"), "rpc-viewer", "观众阿乐");
        // Pack 5 gives 5880, enough for both packets of 50.
        credit(host, "5");
        for (String title : new String[]{"第一包", "第二包"}) {
            api(host, "/User/hongbao_add", "seeding_id", CurLiveInfo.getSeedingID(), "money", "50", "num", "5", "title", title);
        }
        View banner = live.findViewById(R.id.layRedPacket);
        // Waits until the first packet's banner is up and fully opaque, so a drop in alpha below
        // marks the start of the fade.
        until(() -> withText(banner, "第一包") != null && banner.getAlpha() == 1f);
        for (int t = 0; t < 10000 && banner.getAlpha() == 1f; t += 40) idle(40); // five seconds on, it fades out
        // The click lands while the first banner is fading; the second packet must still be shown
        // after it.
        banner.performClick();
        until(() -> withText(banner, "第二包") != null);
        // 1500 ms on the looper's clock later, the banner for the second packet is still visible.
        clock(1500);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aPacketLeftBySwipingToAnotherRoomCutsNoneThereShort() throws Exception {
        JSONObject host = member("rpw-host", "主播甲");
        // A second live room gives swipeUp a room to move to.
        goLive(member("rpw-host2", "主播乙"), "隔壁");
        LiveActivity live = watch(goLive(host, "换房"), "rpw-viewer", "观众丙");
        credit(host, "5");
        api(host, "/User/hongbao_add", "seeding_id", CurLiveInfo.getSeedingID(), "money", "50", "num", "5", "title", "第一包");
        View banner = live.findViewById(R.id.layRedPacket);
        until(() -> withText(banner, "第一包") != null && banner.getAlpha() == 1f);
        // Keeps the first room's id so the wait below can tell when the swipe has moved the
        // viewer.
        String first = CurLiveInfo.getSeedingID();
        swipeUp(live);
        // In the next room once the app has told the server, which it does after joining the room's IM group.
        until(() -> !first.equals(CurLiveInfo.getSeedingID())
                && api(me(), "/User/seeding_user", "seeding_id", CurLiveInfo.getSeedingID()).toString().contains("观众丙"));
        // The first room's banner is hidden once the viewer is in the new room.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        api(host, "/User/hongbao_add", "seeding_id", CurLiveInfo.getSeedingID(), "money", "50", "num", "5", "title", "第二包");
        until(() -> withText(banner, "第二包") != null);
        clock(4000); // shown for five seconds, not cut short by the first room's
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /** Runs the looper until its clock, which the room's work moves on faster than idle() does, is ms further. */
    private static void clock(long ms) {
        // The end is fixed once before the loop, so at least ms passes however far each idle(40)
        // moves the clock.
        for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end; ) idle(40);
    }
}
