/*
 * Checks the rank tab against data built on the server: one large gift between two members, a
 * shared room, and twelve fans who each follow the receiver and share that room. The first test
 * goes through both periods and all four rank types and checks each list's top row, then follows
 * the top sender and opens that member's page. The second scrolls a list far enough for rows to be
 * reused and checks that a follow tap acts on the member the row now shows. Members come back as
 * string arrays whose first item is the member id and whose second is the token.
 */
package com.example.administrator.biqu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.MainActivity;
import com.example.administrator.biqu.activity.Share_item_Activity;
import com.example.administrator.biqu.model.LoginInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RankChildFragTest extends HomeTest {

    @Test
    public void eachTypeAndPeriodRanksFollowsAndOpensTheProfile() throws Exception {
        String[] sender = member("rank-sender", "榜一大哥"), receiver = member("rank-receiver", "榜一主播");
        // A gift of 1000000 makes the sender and the receiver top the sent and received rankings.
        server.gift(Integer.parseInt(sender[0]), Integer.parseInt(receiver[0]), 1000000);
        String[] room = liveRoom("rank-host", "分享榜");
        // Twelve fans each follow the receiver and share the room once, so the fan and share
        // rankings both lead with a count of 12.
        for (int i = 0; i < 12; i++) {
            String[] fan = member("rank-fan-" + i, "粉丝" + i);
            post("/User/follow", "luid", fan[0], "token", fan[1], "tomember_id", receiver[0]);
            post("/User/seeding_share", "luid", fan[0], "token", fan[1], "seeding_id", room[1], "type", "1");
        }
        LoginInfo me = login("rank-viewer", "看客");
        MainActivity main = main();
        main.findViewById(R.id.tabRank).performClick();
        idle(1000);
        Fragment_index index = fragment(main, Fragment_index.class);
        // Expected top rows for the four types in the order of types below; the same rows are
        // expected for the day and the month.
        String[] firsts = {"榜一大哥 送出趣豆1000000", "榜一主播 收到趣票1000000", "榜一主播 收获粉丝12", "分享榜主播 被分享次数12"};
        int[] periods = {R.id.rankDay, R.id.rankMonth};
        int[] types = {R.id.rankType1, R.id.rankType2, R.id.rankType3, R.id.rankType4};
        for (int p = 0; p < 2; p++) {
            for (int t = 0; t < 4; t++) {
                // The period is clicked before the type each time, so the list shown belongs to
                // this pair.
                main.findViewById(periods[p]).performClick();
                main.findViewById(types[t]).performClick();
                idle(600);
                // Child tags are "rank_<period>_<type>", both counted from one: the month (p 1)
                // with the third type (t 2) gives "rank_2_3".
                ListView list = (ListView) child(index, "rank_" + (p + 1) + "_" + (t + 1)).getView().findViewById(R.id.share_lv);
                TextView name = (TextView) list.getChildAt(0).findViewById(R.id.nickname);
                TextView num = (TextView) list.getChildAt(0).findViewById(R.id.share_num);
                assertEquals(firsts[t], name.getText() + " " + num.getText());
            }
        }

        main.findViewById(R.id.rankDay).performClick();
        main.findViewById(R.id.rankType1).performClick();
        idle(600);
        ListView list = (ListView) child(index, "rank_1_1").getView().findViewById(R.id.share_lv);
        ImageView follow = (ImageView) list.getChildAt(0).findViewById(R.id.guanzhu);
        follow.performClick();
        idle(600);
        // After the follow tap the row's icon shows the btn_into_contribution_list drawable.
        assertEquals(R.drawable.btn_into_contribution_list, shadowOf(follow.getDrawable()).getCreatedFromResId());
        // The server's follow list for the app's login starts with the top sender that was just
        // followed.
        JSONArray followed = (JSONArray) post("/User/follow_list", "luid", me.member_id, "token", me.token, "tomember_id", me.member_id);
        assertEquals(sender[0], followed.getJSONObject(0).getString("id"));

        // Clicking the top row opens Share_item_Activity with that sender's id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(sender[0], started(main, Share_item_Activity.class).getStringExtra("id"));
    }

    @Test
    public void aRowScrolledIntoViewFollowsItsOwnMember() throws Exception {
        String[] to = member("rank-scroll-to", "收礼人"), last = null;
        for (int i = 0; i < 12; i++) {
            last = member("rank-scroll-" + i, "滚动" + i);
            // Each member gives 20 - i, so member 0 gives 20 and member 11 gives 9, ranking them
            // in creation order with 滚动11 last.
            server.gift(Integer.parseInt(last[0]), Integer.parseInt(to[0]), 20 - i);
        }
        LoginInfo me = login("rank-scroll-me", "滚动看客");
        // The app's login follows 滚动11 before the list loads.
        post("/User/follow", "luid", me.member_id, "token", me.token, "tomember_id", last[0]);
        MainActivity main = main();
        main.findViewById(R.id.tabRank).performClick();
        main.findViewById(R.id.rankDay).performClick();
        main.findViewById(R.id.rankType1).performClick();
        idle(600);
        ListView list = (ListView) child(fragment(main, Fragment_index.class), "rank_1_1").getView().findViewById(R.id.share_lv);
        for (int i = 0; i < 20; i++) list.scrollListBy(60); // the rows going out at the top come back at the bottom
        View followed = null;
        // Among the rows visible after scrolling, finds the one that now shows 滚动11.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("滚动11".equals(((TextView) list.getChildAt(i).findViewById(R.id.nickname)).getText().toString())) {
                followed = list.getChildAt(i);
            }
        }
        followed.findViewById(R.id.guanzhu).performClick();
        idle(600);
        // After the tap on the 滚动11 row, the follow list holds exactly one entry.
        assertEquals(1, ((JSONArray) post("/User/follow_list", "luid", me.member_id, "token", me.token, "tomember_id", me.member_id)).size());
    }
}
