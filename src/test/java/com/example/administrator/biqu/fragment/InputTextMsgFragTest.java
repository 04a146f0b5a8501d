/*
 * Tests the chat input of a live room, seen as a viewer. Typed text goes out through the relay and
 * the host's replies come back into the chat. The input closes when the screen stops. A barrage
 * send with no balance is refused with a toast and an offer to recharge. Rooms, viewers and the
 * relay come from LiveRoomTest. input opens the input by clicking edtMsg and finds the fragment
 * tagged "input".
 */
package com.example.administrator.biqu.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.activity.mine.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InputTextMsgFragTest extends LiveRoomTest {

    /**
     * The fragment is looked up in the activity's framework fragment manager, not the support one.
     */
    private static InputTextMsgFrag input(LiveActivity live) {
        live.findViewById(R.id.edtMsg).performClick();
        idle(300);
        return (InputTextMsgFrag) live.getFragmentManager().findFragmentByTag("input");
    }

    @Test
    public void chatGoesThroughTheRelayBothWays() throws Exception {
        JSONObject host = member("chat-host", "主播阿花");
        LiveActivity live = watch(goLive(host, "聊天室"), "chat-viewer", "观众阿草");

        View dialog = input(live).getView();
        ((EditText) dialog.findViewById(R.id.input_message)).setText("主播好呀");
        dialog.findViewById(R.id.confrim_btn).performClick();
        // The host's line goes out as msgType "1" JSON carrying its nickname and member_id. The
        // chat must show it as "主播阿花: 欢迎欢迎", which is polled for below.
        hostSays(host, "{\"msgType\":\"1\",\"msg\":\"欢迎欢迎\",\"nickname\":\"主播阿花\",\"member_id\":\""
                + host.getString("member_id") + "\"}");
        until(() -> chat(live).contains("主播阿花: 欢迎欢迎"));
        // The viewer's own line must also have reached the host's side of the relay.
        assertTrue(relay(host).toString().contains("主播好呀"));
        assertTrue(chat(live), chat(live).contains("观众阿草: 主播好呀") && chat(live).contains("主播阿花: 欢迎欢迎"));

        // The user leaves the app with the input open (state saved before onStop, as for its target
        // SDK): it closes as the screen stops.
        InputTextMsgFrag frag = input(live);
        watched.pause().saveInstanceState(new Bundle()).stop();
        assertFalse(frag.isAdded());
    }

    @Test
    public void unpaidBarrageAnswersBalanceTooLowAndOffersRecharge() throws Exception {
        JSONObject host = member("dan-host", "主播阿木");
        LiveActivity live = watch(goLive(host, "弹幕房"), "dan-viewer", "观众阿林");
        InputTextMsgFrag frag = input(live);
        assertTrue(frag.getDialog().isShowing());
        View dialog = frag.getView();
        EditText text = (EditText) dialog.findViewById(R.id.input_message);
        // The hint shows the plain chat text until btnDan is pressed.
        assertEquals(live.getString(R.string.live_edt), text.getHint().toString());
        dialog.findViewById(R.id.btnDan).performClick(); // flips to barrage mode
        idle(1000);
        assertEquals(live.getString(R.string.live_edt_dan), text.getHint().toString());
        text.setText("飘过");
        dialog.findViewById(R.id.confrim_btn).performClick();
        idle(1000);
        // The send is refused with "余额不足", and the progress dialog is closed again.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(progressShowing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足,是否充值?", shadowOf(ask).getMessage().toString());
        // Accepting the offer starts Account.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
        assertEquals(Account.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        // The refused barrage never reached the relay.
        assertFalse(relay(host).toString().contains("飘过"));
    }
}
