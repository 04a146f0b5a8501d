/*
 * Checks MainActivity's bottom tabs, where the current tab's button is disabled and only that
 * tab's fragment is visible. It also checks the double back press: the first press only shows a
 * toast, and the second finishes the screen and calls System.exit(0).
 */
package com.example.administrator.biqu.activity;

import android.view.KeyEvent;
import android.view.View;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.fragment.Fragment_index;
import com.example.administrator.biqu.fragment.Fragment_mine;
import com.example.administrator.biqu.fragment.HomeTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTabsTest extends HomeTest {

    @Test
    public void switchesTabs() throws Exception {
        login("main-tabs", "看客");
        MainActivity main = main();
        View home = main.findViewById(R.id.tv_LayoutBelow_shouye), mine = main.findViewById(R.id.tv_LayoutBelow_mine);
        Fragment_index index = fragment(main, Fragment_index.class);
        // The home tab starts selected, which shows as its button being disabled.
        assertFalse(home.isEnabled());
        assertTrue(index.isVisible());

        mine.performClick();
        idle(500);
        Fragment_mine me = fragment(main, Fragment_mine.class);
        assertTrue(me.isVisible());
        assertFalse(index.isVisible());
        assertTrue(home.isEnabled());
        assertFalse(mine.isEnabled());

        home.performClick();
        idle(500);
        assertTrue(index.isVisible());
        assertFalse(me.isVisible());
        assertFalse(home.isEnabled());
    }

    @Test
    public void backTwiceExits() throws Exception {
        login("main-back", "看客");
        MainActivity main = main();
        // The first back press shows a prompt toast and leaves the screen open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A one-element array lets the anonymous manager record the exit status; -1 means exit was
        // never called.
        final int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        // Swaps in a security manager that records the System.exit status and throws instead of
        // ending the test JVM; checkPermission is overridden empty, so every other check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally, so later tests run without the exit trap even if the key event
            // throws something else.
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        // Both the finishing screen and the exit status 0 come from the second back press.
        assertEquals(0, exit[0]);
    }
}
