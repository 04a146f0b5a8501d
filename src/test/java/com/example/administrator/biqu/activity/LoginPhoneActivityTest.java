/*
 * Exercises LoginPhoneActivity's two steps. The first sends an SMS code, after which the send
 * button counts down and stays unclickable. The second logs in with that code, which stores the
 * phone on the saved login and starts MainActivity.
 */
package com.example.administrator.biqu.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.viewinterface.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginPhoneActivityTest extends AppTest {

    @Test
    public void sendsCodeCountsDownAndLogsInWithIt() {
        String phone = "13800000001";
        LoginPhoneActivity a = open(LoginPhoneActivity.class, null);
        EditText edtPhone = (EditText) a.findViewById(R.id.edtPhone);
        EditText edtCode = (EditText) a.findViewById(R.id.edtCode);
        TextView send = (TextView) a.findViewById(R.id.btnSend);
        TextView next = (TextView) a.findViewById(R.id.btnNext);

        // Ten digits are refused with a toast before any request is sent, so the server holds no
        // code for that number.
        edtPhone.setText("1380000000");
        send.performClick();
        idle(1000);
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("1380000000"));

        edtPhone.setText(phone);
        send.performClick();
        idle(1000);
        String code = server.smsCode(phone);
        // The stub server issued a six-digit code for the valid number.
        assertEquals(6, code.length());
        // About one second after sending, the label matches 5, one digit and s, for example 59s,
        // so the countdown starts near 60 seconds.
        assertTrue(send.getText().toString(), send.getText().toString().matches("5\\ds"));
        assertFalse(send.isClickable());
        // Sixty seconds of looper clock run the countdown out, bringing back the send label and
        // making the button clickable again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("发送", send.getText().toString());
        assertTrue(send.isClickable());

        // With the code field empty, the screen only toasts and starts nothing.
        next.performClick();
        idle(1000);
        assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        edtCode.setText(code);
        next.performClick();
        idle(1500);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, LoginManager.getLoginInfo().usertx.phone);
        assertTrue(LoginManager.isLogin());
    }
}
