/*
 * Tests editing the profile (avatar, sex, age, city, signature, nickname), the notice preview,
 * notification switches, the settings screen with its about, blacklist, cache, help and feedback
 * entries, and linking a referrer. Each test logs in, opens screens and works their dialogs
 * through Robolectric shadows. It then checks results against toasts, on-screen text, the cached
 * login held by LoginManager and fresh server replies from me or post.
 */
package com.example.administrator.biqu.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.WebViewActivity;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.viewinterface.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import static com.example.administrator.biqu.activity.ProfileTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit profile, notices, notification settings, settings with help, feedback and referrer. */
public class MineSettingsTest extends AppTest {

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
     * absent.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the button showing the given text inside a view tree. */
    static boolean clickText(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static JSONObject me(LoginInfo who) throws Exception {
        // Sends an empty member_id, and the tests read the caller's own record from the data of
        // the reply.
        return post(who, "/User/member_info", "member_id=").getJSONObject("data");
    }

    @Test
    public void editProfileUploadsAvatarAndSavesEveryField() throws Exception {
        LoginInfo who = login("edit-me", "编辑前");
        // Kept as a controller so the screen can be paused and resumed after the nickname edit.
        ActivityController<Personal_data> c = Robolectric.buildActivity(Personal_data.class).setup();
        Personal_data p = c.get();
        idle(500);
        assertEquals("编辑前", text(p, R.id.nickname));

        // avatar: gallery, no crop app, so the picked picture is uploaded
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Lets the content resolver open the picked URI by serving the bytes of the stub avatar
        // file.
        shadowOf(p.getContentResolver()).registerInputStream(picked, new FileInputStream("stubs/server/img/avatar.png"));
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        // Registers a gallery activity for the image pick intent so that intent resolves; no crop
        // intent is registered.
        shadowOf(p.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), gallery);
        p.findViewById(R.id.head_icon).performClick();
        // Runs the pending fragment transaction now, so the chooser dialog exists before
        // getLatestDialog is called.
        p.getFragmentManager().executePendingTransactions();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery).performClick();
        Intent pick = shadowOf(p).getNextStartedActivity();
        // Feeds the picked URI back as the result of the pick intent, which starts the upload.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle(500);
        String avatar = LoginManager.getLoginInfo().usertx.faceUrl;
        // Passing avatar as the message prints the URL if the check fails.
        assertTrue(avatar, avatar.contains("/img/up"));

        p.findViewById(R.id.sex1).performClick();
        // Picking item 1 is later read back from the server as sex 0, and the sex dialog reopens
        // with position 1 checked.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        p.findViewById(R.id.age1).performClick();
        // Item 7 of the age list is expected to show 25.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(7);
        assertEquals("25", text(p, R.id.age));
        p.findViewById(R.id.city2).performClick();
        // The city dialog's confirm button is found by its text in the dialog's view tree.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((EditText) p.findViewById(R.id.personal)).setText("爱唱歌");

        p.findViewById(R.id.nickname1).performClick();
        Nickname n = (Nickname) next(p);
        assertEquals("编辑前", text(n, R.id.nickname));
        ((EditText) n.findViewById(R.id.nickname)).setText("编辑后");
        n.findViewById(R.id.commit).performClick();
        assertTrue(n.isFinishing());
        // Pausing and resuming the profile screen should make it show the nickname saved on the
        // nickname screen.
        c.pause().resume();
        assertEquals("编辑后", text(p, R.id.nickname));

        p.findViewById(R.id.commit).performClick();
        idle(500);
        assertEquals("\u4fee\u6539\u6210\u529f", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
        JSONObject m = me(who);
        assertEquals("编辑后", m.getString("nickname"));
        assertEquals("25", m.getString("age"));
        assertEquals("0", m.getString("sex"));
        assertEquals(text(p, R.id.city), m.getString("city"));
        assertEquals("爱唱歌", m.getString("signature"));
        assertEquals(avatar, m.getString("img"));
        // Blanking the cached nick and then reading the login back shows that the new nickname and
        // sex were stored, not only held in memory.
        LoginManager.getLoginInfo().usertx.nick = "";
        LoginManager.readLogin();
        assertEquals("编辑后", LoginManager.getLoginInfo().usertx.nick);
        assertEquals("0", LoginManager.getLoginInfo().usertx.sex);

        Personal_data again = open(Personal_data.class, new Intent());
        again.findViewById(R.id.sex1).performClick();
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void editProfileSendsOwnAvatarNotAnEarlierAccounts() throws Exception {
        // Puts an old avatar URL in the imge preferences before this account logs in, and the
        // saved img must not be that URL.
        RuntimeEnvironment.getApplication().getSharedPreferences("imge", 0).edit()
                .putString("image", "http://old.example/avatar.png").commit();
        LoginInfo who = login("edit-other", "换号");
        Personal_data p = open(Personal_data.class, new Intent());
        p.findViewById(R.id.commit).performClick();
        idle(500);
        assertNotEquals("http://old.example/avatar.png", me(who).getString("img"));
    }

    @Test
    public void noticePreviewOpensList() throws Exception {
        LoginInfo who = login("notice-me", "看通知");
        server.notice("系统通知", "欢迎来到直播");
        TimeZone zone = TimeZone.getDefault();
        // Picks a GMT offset from -12 to 11 that makes the local hour 15 whenever the test runs.
        // For example, at GMT hour 20, floorMod(15 - 20 + 12, 24) - 12 = 7 - 12 = -5, and 20 - 5
        // is 15.
        int off = Math.floorMod(15 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", off)));
        try {
            Information info = open(Information.class, new Intent());
            assertEquals("系统通知", text(info, R.id.nickname));
            assertEquals("欢迎来到直播", text(info, R.id.nick));
            long at = post(who, "/User/member_sys", "type=2").getJSONObject("data").getJSONObject("biqu").getLongValue("addtime");
            // addtime is in seconds, so it is multiplied by 1000 before being formatted as local
            // hours and minutes.
            assertEquals(new SimpleDateFormat("HH:mm").format(at * 1000), text(info, R.id.time));
            info.findViewById(R.id.relative).performClick();
            Activity list = next(info);
            assertEquals(Information_new.class, list.getClass());
            assertTrue(((android.support.v7.widget.RecyclerView) list.findViewById(R.id.info_listview)).getAdapter().getItemCount() > 0);
        } finally {
            // Restores the earlier default zone even when an assertion fails, so later tests see
            // the usual time.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void notificationSwitches() throws Exception {
        LoginInfo star = login("news-star", "被关注");
        LoginInfo me = login("news-me", "设通知");
        post(me, "/User/follow", "tomember_id=" + star.member_id);
        News news = open(News.class, new Intent());
        // The all-notifications switch should set the server's fsetup to 2.
        news.findViewById(R.id.click_all).performClick();
        idle(500);
        assertEquals(2, post(me, "/User/setup_ser", "").getJSONObject("data").getIntValue("fsetup"));
        ListView lv = (ListView) news.findViewById(R.id.listView_guanzhu);
        // Builds row 0 straight from the adapter, so the ListView does not need a layout pass.
        View row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.click_off).performClick();
        idle(500);
        // Switching off the row of the followed account sets that follow entry's type to 2.
        assertEquals("2", post(me, "/User/follow_list", "type=1").getJSONArray("data").getJSONObject(0).getString("type"));
        news.findViewById(R.id.click_kaibo).performClick();
        idle(500);
        // After the live-start switch is clicked, the list of followed accounts is expected to be
        // hidden.
        assertEquals(View.GONE, lv.getVisibility());
    }

    @Test
    public void settingsHelpFeedbackAboutAndClearCache() throws Exception {
        LoginInfo me = login("set-me", "设置");
        Reset_Activity set = open(Reset_Activity.class, new Intent());
        set.findViewById(R.id.set_about).performClick();
        Intent about = shadowOf(set).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        set.findViewById(R.id.black_list).performClick();
        assertEquals(Black_list.class, next(set).getClass());
        set.findViewById(R.id.set_clear).performClick();
        // Clearing the cache needs more idle time before the toast and the zero size can be
        // checked.
        idle(1000);
        assertEquals("清理成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("0KB", text(set, R.id.txtSize));

        set.findViewById(R.id.set_help).performClick();
        Activity help = next(set);
        help.findViewById(R.id.help_center).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        help.findViewById(R.id.help_suggestion).performClick();
        // The feedback screen should post the text, show a thanks toast and close.
        Suggestion s = (Suggestion) next(help);
        ((EditText) s.findViewById(R.id.shuru)).setText("希望多些礼物");
        s.findViewById(R.id.tijiao).performClick();
        idle(500);
        assertEquals("提交成功，感谢您的支持...", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
    }

    @Test
    public void referrerIsLinkedThenShown() throws Exception {
        LoginInfo ref = login("ref-referrer", "推荐人");
        // The referrer's bcode is the code the second account enters, and the referrer's profile
        // later shows it as its ID.
        String bcode = me(ref).getString("bcode");
        login("ref-me", "被推荐");
        Reset_Activity set = open(Reset_Activity.class, new Intent());
        set.findViewById(R.id.set_id).performClick();
        idle(500);
        Activity rec = next(set);
        assertEquals(Recommend.class, rec.getClass());
        ((EditText) rec.findViewById(R.id.tuijian)).setText(bcode);
        rec.findViewById(R.id.tijiao).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
        Activity user = next(rec);
        assertEquals("推荐人", text(user, R.id.nickname));
        assertEquals("ID:" + bcode, text(user, R.id.ID));

        // Once a referrer is linked, the same settings entry opens the referrer view instead of
        // the entry form.
        set.findViewById(R.id.set_id).performClick();
        idle(500);
        assertEquals(Recommend_user.class, next(set).getClass());
    }
}
