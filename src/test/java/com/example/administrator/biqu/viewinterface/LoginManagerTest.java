/*
 * Checks that a saved login survives a simulated process restart: restart clears LoginManager's
 * cached field by reflection, so the next read must come from storage. The signing key and token
 * must come back unchanged, and a null phone or cover must come back as an empty string.
 */
package com.example.administrator.biqu.viewinterface;

import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.model.LoginInfo;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

public class LoginManagerTest extends AppTest {

    /** As after a process restart: nothing cached, the login read back from storage. */
    public static void restart() throws Exception {
        // The private field must be named info in LoginManager; if it is renamed, this helper
        // fails with NoSuchFieldException.
        Field info = LoginManager.class.getDeclaredField("info");
        info.setAccessible(true);
        info.set(LoginManager.getInstance(), null);
        LoginManager.getLoginInfo();
    }

    @Test
    public void restartKeepsSigningKeyAndReadsNoPhoneOrCoverAsEmpty() throws Exception {
        LoginInfo info = login("restart-" + System.nanoTime(), "重启");
        info.usertx.phone = null;       // a reply without phone or cover
        info.usertx.cover = null;
        LoginManager.saveCache(info);
        restart();
        assertEquals(info.postpwd, LoginManager.getPostPwd());
        assertEquals(info.token, LoginManager.getAccessToken());
        assertEquals("", LoginManager.getLoginInfo().usertx.phone);
        assertEquals("", LoginManager.getLoginInfo().usertx.cover);
    }
}
