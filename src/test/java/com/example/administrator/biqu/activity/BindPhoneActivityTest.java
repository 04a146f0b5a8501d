/*
 * Takes a logged-in member with no bound phone from MainActivity's go-live tab through the binding
 * prompt and BindPhoneActivity's SMS code exchange with the stub server, on to CreateLiveActivity,
 * then checks that the saved login now holds the phone.
 */
package com.example.administrator.biqu.activity;

import android.app.AlertDialog;
import android.widget.EditText;

import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.viewinterface.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindPhoneActivityTest extends AppTest {

    @Test
    public void goingLiveWithoutPhoneBindsOneThenOpensCreateLive() throws Exception {
        String phone = "13900000002";
        login("bind-" + System.nanoTime(), "绑定");
        MainActivity main = open(MainActivity.class, null);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.tv_LayoutBelow_zhibo).performClick();
        idle(200);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("开启直播需要绑定您的手机号", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);

        BindPhoneActivity bind = (BindPhoneActivity) next(main);
        ((EditText) bind.findViewById(R.id.edtPhone)).setText(phone);
        bind.findViewById(R.id.btnSend).performClick();
        idle(1000);
        ((EditText) bind.findViewById(R.id.edtCode)).setText(server.smsCode(phone));
        bind.findViewById(R.id.btnNext).performClick();
        idle(1000);
        assertEquals(CreateLiveActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // Binding finishes the bind screen once CreateLiveActivity is started.
        assertTrue(bind.isFinishing());
        assertEquals(phone, LoginManager.getLoginInfo().usertx.phone);
    }
}
