package com.example.administrator.biqu.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.viewinterface.LoginHelper;
import com.example.administrator.biqu.viewinterface.LoginManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: the picked cover is shown through ImageView.setImageURI, which legacy graphics can't decode. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateLiveActivityTest extends AppTest {

    /** A picked gallery picture: the stub server's 240x240 cover. */
    static InputStream galleryPicture() throws Exception {
        return new URL(NetConfig.URL.API_BASE + "/img/cover.png").openStream();
    }

    /** Signs in as login(...) does, then into IM and AV as the login screens do after it. */
    public static LoginInfo signIn(String openid, String nickname) throws Exception {
        LoginInfo info = login(openid, nickname);
        new LoginHelper(RuntimeEnvironment.getApplication(), null).imLogin(info.usertx.Identifier, info.usertx.userSig);
        idle(100);
        return info;
    }

    /** Registers a WeChat identity on the server without making it the app's login. */
    public static LoginInfo member(String openid, String nickname) throws Exception {
        LoginInfo app = LoginManager.getLoginInfo();
        LoginInfo other = login(openid, nickname);
        LoginManager.saveCache(app);
        return other;
    }

    /** Posts a form to the server as the given member (null: the app's login); returns the body. */
    public static String post(LoginInfo as, String path, String form) throws Exception {
        if (as == null) as = LoginManager.getLoginInfo();
        return postForm(path, "luid=" + as.member_id + "&token=" + as.token + "&" + form);
    }

    @Test
    public void picksUploadsCoverCreatesRoomSharesAndOpensHostRoom() throws Exception {
        signIn("create-live-host", "开播者");
        CreateLiveActivity create = open(CreateLiveActivity.class, new Intent());
        assertEquals("深圳市", ((TextView) create.findViewById(R.id.txtCity)).getText().toString());

        // The profile cover (240x240) is below the 300px the screen asks for.
        create.findViewById(R.id.btnCreate).performClick();
        idle(200);
        assertEquals("请设置一张高清封面图!", ShadowToast.getTextOfLatestToast());

        // Pick one from the gallery.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName("gallery", "gallery.Pick"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("gallery", "gallery.Pick"), filter);
        create.findViewById(R.id.imgCover).performClick();
        idle(200);
        Fragment pick = create.getFragmentManager().findFragmentByTag("pick");
        pick.getView().findViewById(R.id.btnGallery).performClick();
        Intent asked = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(create.getContentResolver()).registerInputStream(picked, galleryPicture());
        shadowOf(create).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
        idle(200);

        ((EditText) create.findViewById(R.id.edtTitle)).setText("晚间闲聊");
        create.findViewById(R.id.btnCreate).performClick();
        idle(1500);

        // Moments is selected by default: the share stand-in reports success and the host's room opens.
        Intent live = shadowOf(create).getNextStartedActivity();
        assertTrue(create.isFinishing());
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(1, live.getIntExtra("id_status", 0));
        // The room is on the server with the title, city and the uploaded cover.
        String info = post(null, "/User/seeding_info", "seeding_id=" + live.getStringExtra("seeding_id"));
        assertTrue(info, info.contains("\"title\":\"晚间闲聊\"") && info.contains("\"city\":\"深圳市\"")
                && info.contains("/img/up"));
    }
}
