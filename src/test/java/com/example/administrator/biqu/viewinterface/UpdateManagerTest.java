/*
 * Exercises the app update flow against the version that StubServer offers: the splash screen's
 * prompt, the download shown in AppUpdateActivity's progress ring, and the package and signature
 * check before the installer opens. Each test sets the offer with StubServer.setVersion, and the
 * After method clears it so later tests meet no prompt. The last argument is 0 for an optional
 * update and 1 for a forced one, as the third test shows. The Before method gives Robolectric a
 * real LoadService binder so that binding to that service works as on a device.
 */
package com.example.administrator.biqu.viewinterface;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.KeyEvent;
import android.view.View;

import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.AppUpdateActivity;
import com.example.administrator.biqu.activity.MainActivity;
import com.example.administrator.biqu.activity.WelcomeActivity;
import com.example.administrator.biqu.business.load.LoadService;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.utils.glide.GlideConfiguration;
import com.example.administrator.biqu.views.TasksCompletedView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateManagerTest extends AppTest {
    /**
     * The file name carries 1.3.0, the version these tests offer.
     */
    private static final String URL = NetConfig.URL.API_BASE + "/download/biqu_1.3.0.apk";

    @Before
    public void bindLoadService() {
        // Robolectric creates no service on bindService: hand it a LoadService as Android would.
        Application app = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate, so onBind hands out a binder from a started
        // service.
        LoadService service = Robolectric.buildService(LoadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoadService.class), service.onBind(null));
    }

    @After
    public void noNewVersion() {
        // Null values mean no version is offered; without this reset, a later test that opens
        // WelcomeActivity would meet the prompt.
        StubServer.setVersion(null, null, null, 0);
    }

    @Test
    public void updateFromSplashDownloadsAndOpensInstaller() throws Exception {
        StubServer.setVersion("1.3.0", "修复若干问题", URL, 0);
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 v1.3.0:\n修复若干问题\n是否更新？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        AppUpdateActivity update = (AppUpdateActivity) next(welcome);
        // Two seconds lets the download finish, after which the ring's centre text reads 点击安装.
        idle(2000);
        TasksCompletedView ring = (TasksCompletedView) update.findViewById(R.id.tasks_view);
        assertEquals("点击安装", text(ring));

        // the download carries the app's package and signature
        String path = GlideConfiguration.getCacheDirectory(update) + "/glidecache/1.2.0_update.apk";
        // The same Signature goes on the archive and on the installed app so that the comparison
        // matches; the package name is copied for the same reason.
        Signature sig = new Signature("0a0b0c");
        PackageInfo archive = new PackageInfo();
        archive.packageName = update.getPackageName();
        archive.signatures = new Signature[]{sig};
        shadowOf(update.getPackageManager()).setPackageArchiveInfo(path, archive);
        // Overwrites the installed app's signatures in place on the shadow's own package record.
        shadowOf(update.getPackageManager()).getInternalMutablePackageInfo(update.getPackageName()).signatures = new Signature[]{sig};
        ring.performClick();
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's data must point at a file of 64 * 1024 = 65536 bytes, the full download
        // this test expects.
        assertEquals(64 * 1024, new File(install.getData().getPath()).length());
    }

    @Test
    public void downloadNotSignedAsTheAppIsNotInstalled() throws Exception {
        // No archive info is registered here, so the check fails: the toast is the tips extra
        // followed by 更新失败... (新版本 + 更新失败... = 新版本更新失败...), the screen finishes, and no installer
        // starts.
        AppUpdateActivity update = open(AppUpdateActivity.class, new Intent().putExtra("url", URL).putExtra("tips", "新版本"));
        idle(2000);
        update.findViewById(R.id.tasks_view).performClick();
        idle(100);
        assertEquals("新版本更新失败...", ShadowToast.getTextOfLatestToast());
        assertTrue(update.isFinishing());
        assertNull(shadowOf(update).getNextStartedActivity());
    }

    @Test
    public void declinedOptionalUpdateMovesOnForcedOneHolds() throws Exception {
        // Signs in first, so that the skip button on the splash leads to MainActivity.
        login("update-" + System.nanoTime(), "更新");
        StubServer.setVersion("1.3.0", "新功能", URL, 0);
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        welcome.findViewById(R.id.tv_jump).performClick();
        idle(100);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        StubServer.setVersion("1.3.0", "必须更新", URL, 1);
        welcome = open(WelcomeActivity.class, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update offers no visible cancel button.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        // A dialog acts on back only when the key goes up after a tracked down event, so both
        // events are needed.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertEquals("请先更新版本!", ShadowToast.getTextOfLatestToast());
        welcome.findViewById(R.id.tv_jump).performClick();
        // Even after six seconds of idle, nothing has been started and the splash is not
        // finishing, so the forced update holds the app.
        idle(6000);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
    }

    /** The text the ring draws in its middle. */
    private static String text(TasksCompletedView ring) throws Exception {
        // Reads the private des field, so a rename in TasksCompletedView breaks this helper.
        Field f = TasksCompletedView.class.getDeclaredField("des");
        f.setAccessible(true);
        return (String) f.get(ring);
    }
}
