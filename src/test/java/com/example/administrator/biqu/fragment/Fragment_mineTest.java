/*
 * Tests the Mine tab: the card of the signed-in member and the screen each of its entries opens.
 * Two more members are registered on the server only. Follows and gifts among the three give known
 * counts. The test then opens the tab from MainActivity and clicks through every entry.
 */
package com.example.administrator.biqu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.ContributeChartActivity;
import com.example.administrator.biqu.activity.MainActivity;
import com.example.administrator.biqu.activity.Share_item_Activity;
import com.example.administrator.biqu.activity.WebViewActivity;
import com.example.administrator.biqu.activity.mine.Account;
import com.example.administrator.biqu.activity.mine.Fensi;
import com.example.administrator.biqu.activity.mine.Guanzhu;
import com.example.administrator.biqu.activity.mine.Income;
import com.example.administrator.biqu.activity.mine.Information;
import com.example.administrator.biqu.activity.mine.Personal_data;
import com.example.administrator.biqu.activity.mine.Receive_gift;
import com.example.administrator.biqu.activity.mine.RecordLive;
import com.example.administrator.biqu.activity.mine.Reset_Activity;
import com.example.administrator.biqu.model.LoginInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class Fragment_mineTest extends HomeTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsOwnCardAndOpensEachEntry() throws Exception {
        // member returns {member id, token} for members the app is not signed in as.
        String[] fan = member("mine-fan", "粉丝"), idol = member("mine-idol", "偶像");
        LoginInfo me = login("mine-me", "我自己");
        post("/User/follow", "luid", fan[0], "token", fan[1], "tomember_id", me.member_id);
        post("/User/follow", "luid", me.member_id, "token", me.token, "tomember_id", idol[0]);
        server.gift(Integer.parseInt(me.member_id), Integer.parseInt(idol[0]), 3);
        server.gift(Integer.parseInt(fan[0]), Integer.parseInt(me.member_id), 5);
        MainActivity main = main();
        main.findViewById(R.id.tv_LayoutBelow_mine).performClick();
        idle(1000);
        View card = fragment(main, Fragment_mine.class).getView();
        assertEquals("我自己", text(card, R.id.nickname));
        assertEquals("ID:" + me.usertx.bcode, text(card, R.id.tv_id));
        assertEquals("1", text(card, R.id.txtFollowCount));
        assertEquals("1", text(card, R.id.txtFansCount));
        assertEquals("5", text(card, R.id.txtReceiveCount));
        assertEquals("3", text(card, R.id.txtsendCount));

        // ids and screens run in parallel: a click on ids[i] must start screens[i]. layReceive and
        // laySend both open Receive_gift.
        int[] ids = {R.id.layFans, R.id.layFollow, R.id.layReceive, R.id.laySend, R.id.xiaoxi, R.id.level, R.id.relative_reset,
                R.id.shouyi, R.id.iv_bianji, R.id.account, R.id.layContri, R.id.mine_zhibo, R.id.head_icon};
        Class<?>[] screens = {Fensi.class, Guanzhu.class, Receive_gift.class, Receive_gift.class, Information.class,
                WebViewActivity.class, Reset_Activity.class, Income.class, Personal_data.class, Account.class,
                ContributeChartActivity.class, RecordLive.class, Share_item_Activity.class};
        for (int i = 0; i < ids.length; i++) {
            // No started intent names Object, so this call only drains the queue, leaving just the
            // next click's starts.
            started(main, Object.class);
            card.findViewById(ids[i]).performClick();
            idle(100);
            Intent opened = started(main, screens[i]);
            assertNotNull(screens[i].getSimpleName(), opened);
            // The first four entries and head_icon, at index 12, pass the member's own id.
            // Receive_gift tells the two lists apart by type: 2 for received at index 2, 1 for
            // sent at index 3.
            if (i < 4 || i == 12) assertEquals(me.member_id, opened.getStringExtra("id"));
            if (i == 2 || i == 3) assertEquals(i == 2 ? 2 : 1, opened.getIntExtra("type", 0));
        }
    }
}
