/*
 * Drives the user card fragment (tagged "user") in a live room through two flows: a viewer opens
 * the host's card from the top-left avatar to follow and report, and a host opens a member's card
 * from the viewer strip to mute and unmute. Each step checks three things in turn: the button
 * label on the card, the flag the server returns from /User/seeding_info, and the text relayed
 * into the chat. Prompts are answered through confirm, which must run right after the click that
 * raised them.
 */
package com.example.administrator.biqu.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.model.LoginInfo;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserSmallInfoFragTest extends LiveRoomTest {

    /**
     * Looks the fragment up by tag each time, so call it only after the card has been opened and
     * the looper idled; before that findFragmentByTag gives null and getView throws
     * NullPointerException.
     */
    private static View card(LiveActivity live) {
        return ((UserSmallInfoFrag) live.getFragmentManager().findFragmentByTag("user")).getView();
    }

    /**
     * Takes whichever dialog Robolectric recorded last and checks its prompt before pressing the
     * positive button; the idle lets the confirmed request and its reply land before the caller
     * asserts.
     */
    private static void confirm(String message) {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
    }

    @Test
    public void viewerFollowsAndReportsTheHostFromTheCard() throws Exception {
        JSONObject host = member("card-host", "主播阿星");
        String seedingId = goLive(host, "名片房");
        LiveActivity live = watch(seedingId, "card-viewer", "观众阿月");

        // Scopes the avatar lookup to the top-left host panel, so the click opens the host's card.
        live.findViewById(R.id.layLeftTop).findViewById(R.id.imgAvatar).performClick();
        idle(1000);
        View card = card(live);
        assertEquals("主播阿星", ((TextView) card.findViewById(R.id.txtName)).getText().toString());
        TextView follow = (TextView) card.findViewById(R.id.btnFollow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        idle(1000);
        assertEquals("已关注", follow.getText().toString());
        // Reads the follow back from the server as well, so a label change with no stored follow
        // would fail here.
        assertEquals(1, api(me(), "/User/seeding_info", "seeding_id", seedingId).getJSONObject("data").getIntValue("ftype"));
        assertTrue(relay(host).toString().contains("关注了主播"));

        // The same btnForbidden button reads 举报 when a viewer looks at the host and 禁言 when the
        // host looks at a member, as the second test shows.
        TextView report = (TextView) card.findViewById(R.id.btnForbidden);
        assertEquals("举报", report.getText().toString());
        report.performClick();
        confirm("确定举报'主播阿星'？");
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hostMutesAndUnmutesAMemberFromTheStrip() throws Exception {
        LoginInfo me = login("card-host2", "主播阿云");
        // This test opens LiveActivity itself with id_status 1 instead of using goLive, so it
        // signs the host into IM by hand first.
        TIMManager.getInstance().login(me.usertx.Identifier, me.usertx.userSig, null);
        String seedingId = api(me(), "/User/seeding_add", "title", "禁言房").getJSONObject("data").getString("id");
        LiveActivity live = open(LiveActivity.class, new Intent().putExtra("seeding_id", seedingId).putExtra("id_status", 1));
        idle(3000);
        JSONObject fan = member("card-fan", "粉丝阿雷");
        api(fan, "/User/seeding_entry", "seeding_id", seedingId);
        // Sends a group message in the fan's name through the /im/send route; the strip is then
        // awaited with until rather than a fixed idle because its first item only appears after
        // asynchronous delivery.
        api(null, "/im/send", "group", me.member_id, "from", fan.getString("member_id"), "text",
                "{\"msgType\":\"0\",\"getMsgType\":\"2\",\"msg\":\"来了\",\"nickname\":\"粉丝阿雷\",\"member_id\":\""
                        + fan.getString("member_id") + "\",\"fv\":\"1\"}");
        RecyclerView strip = (RecyclerView) live.findViewById(R.id.recyclerview);
        until(() -> strip.getChildCount() > 0);
        // The fan is the only member who entered, so the first strip item is taken to be the fan.
        strip.getChildAt(0).performClick();
        idle(1000);
        TextView mute = (TextView) card(live).findViewById(R.id.btnForbidden);
        assertEquals("禁言", mute.getText().toString());
        mute.performClick();
        confirm("确定对'粉丝阿雷'禁言？");
        assertEquals("解禁", mute.getText().toString());
        // jytype is read from the fan's own view of the room: 1 after the mute, 0 after the
        // unmute.
        assertEquals(1, api(fan, "/User/seeding_info", "seeding_id", seedingId).getJSONObject("data").getIntValue("jytype"));
        mute.performClick();
        confirm("解除对'粉丝阿雷'的禁言？");
        assertEquals("禁言", mute.getText().toString());
        assertEquals(0, api(fan, "/User/seeding_info", "seeding_id", seedingId).getJSONObject("data").getIntValue("jytype"));
        // Gives the two announcements time to reach the relay before it is read.
        idle(3000);
        String said = relay(me()).toString();
        // Passing said as the message prints the whole relay if either announcement is missing.
        assertTrue(said, said.contains("粉丝阿雷被主播禁言") && said.contains("粉丝阿雷被主播解禁"));
    }
}
