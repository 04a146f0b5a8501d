/*
 * Feeds canned reply bodies straight into the handler that BiquHttpResponseHandler builds for a
 * login request and checks which callback each reaches and with what code; a second test posts to
 * a port with no server to see a transport failure. Both callbacks append one line to the calls
 * list, so the assertions read the outcomes in order, and expiry replies are counted as logout
 * broadcasts instead.
 */
package com.example.administrator.biqu.network;

import android.content.Intent;

import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.CyBroadcastReceiver;
import com.example.administrator.biqu.model.LoginInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BiquResponseHandlerTest extends AppTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    private BiquResponseHandler responder() {
        return responder(LoginInfo.class);
    }

    /**
     * clazz is the type the data object is parsed into; null stands for a request with no reply
     * class.
     */
    private BiquResponseHandler responder(Class<?> clazz) {
        return new BiquHttpResponseHandler<List<String>>(calls) {
            @Override
            public void onSuccess(List<String> l, int action, int code, String msg, Object data) {
                l.add("ok " + code + " " + (data == null ? null : data.getClass().getSimpleName()));
            }

            @Override
            public void onFailure(List<String> l, int action, int code, String msg) {
                l.add("fail " + code + " " + msg);
            }
        }.getHandler(Coder.LOGIN, clazz);
    }

    @Test
    public void repliesReachTheCallbackByCode() {
        responder().onSuccess(null, "{\"code\":1,\"msg\":\"成功\",\"data\":{\"token\":\"t\"}}");
        responder().onSuccess(null, "{\"code\":0,\"msg\":\"验证码错误\"}");
        responder().onSuccess(null, "{\"code\":120,\"msg\":\"登录已过期\",\"data\":{}}");
        responder().onSuccess(null, "{\"code\":110,\"msg\":\"登录已过期\",\"data\":{}}");
        responder(null).onSuccess(null, "{\"code\":110,\"msg\":\"登录已过期\"}"); // a request without a reply class
        responder().onSuccess(null, "<html>502</html>");
        // Runs whatever the handler queued on the main looper before the list is read.
        idle(100);
        assertEquals("ok 1 LoginInfo", calls.get(0));
        assertEquals("fail 0 验证码错误", calls.get(1));
        assertTrue(calls.get(2), calls.get(2).startsWith("fail -1 数据解析错误!"));
        // Six replies give only three callbacks, the third a parse failure reported as code -1;
        // the other three replies show up as the three logout broadcasts counted below.
        assertEquals(3, calls.size());
        int logouts = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (CyBroadcastReceiver.ACTION_REQUEST_LOGOUT.equals(i.getAction())) logouts++;
        assertEquals(3, logouts);
    }

    @Test
    public void transportFailureIsMinusOne() {
        // Port 1 on the loopback address has no listener, so the connection fails and the handler
        // reports -1 with the network message.
        Request.createRequest("http://127.0.0.1:1", "/public/register").post(responder());
        idle(2000);
        assertEquals("[fail -1 网络连接错误，请检查网络情况]", calls.toString());
    }
}
