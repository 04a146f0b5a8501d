/*
 * Leaves an on-air room on the server with its id saved under LIVE_SEEDING_ID, as a host's app
 * gone mid-live would, then opens MainActivity twice to answer its resume prompt. The positive
 * button reopens the room as its host. The negative button leaves the room at status 2 on the
 * server and empties the saved id.
 */
package com.example.administrator.biqu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.example.administrator.biqu.activity.CreateLiveActivityTest.post;
import static com.example.administrator.biqu.activity.CreateLiveActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityLiveTest extends AppTest {

    /** The prompt MainActivity shows on resume for the live the host left unfinished. */
    private static AlertDialog promptOnResume() {
        open(MainActivity.class, new Intent());
        // The latest dialog is taken to be the prompt, and the message check fails if it is not.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您有直播未退出,是否继续?", shadowOf(prompt).getMessage().toString());
        return prompt;
    }

    @Test
    public void unfinishedLiveIsResumedOrClosed() throws Exception {
        signIn("main-unfinished-live", "未退出主播");
        String room = JSON.parseObject(post(null, "/User/seeding_add", "title=x")).getJSONObject("data").getString("id");
        post(null, "/User/seeding_up", "seeding_id=" + room + "&seeding_hls=h");
        // Left by the host's room when the app went away mid-live.
        SPUtils.put(RuntimeEnvironment.getApplication(), "LIVE_SEEDING_ID", room);

        AlertDialog prompt = promptOnResume();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent resume;
        // Skips the other screens started along the way; if LiveActivity is never started, resume
        // becomes null and the loop condition throws.
        do { // after the screens a first login opens
            resume = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!resume.getComponent().getClassName().equals(LiveActivity.class.getName()));
        // id_status 1 together with the room's seeding_id, the same extras CreateLiveActivityTest
        // expects when a host's room opens.
        assertEquals(1, resume.getIntExtra("id_status", 0));
        assertEquals(room, resume.getStringExtra("seeding_id"));

        promptOnResume().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(500);
        // Answering no must leave the room with status 2 in the server's room info and leave the
        // saved key empty.
        assertTrue(post(null, "/User/seeding_info", "seeding_id=" + room).contains("\"status\":2"));
        assertEquals("", SPUtils.get(RuntimeEnvironment.getApplication(), "LIVE_SEEDING_ID", ""));
    }
}
