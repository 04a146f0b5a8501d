package com.example.administrator.biqu;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.viewinterface.LoginManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub server, started once on a free port before the
 * application is created, so NetConfig points at it. The server's classes stay outside the
 * sandboxes, so tests in other graphics modes share the one server with the stand-ins.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {
    protected static StubServer server;

    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("server.").build();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = (StubServer) System.getProperties().get(StubServer.class);
        if (server == null) {
            server = StubServer.start(0);
            System.getProperties().put(StubServer.class, server);
            System.setProperty("biqu.server", "http://127.0.0.1:" + server.getPort());
        }
    }

    /**
     * Runs what the test left posted, among it ButterKnife's re-enabling of clicks, which would
     * otherwise stay off for the tests after.
     */
    @After
    public void settle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lets the main looper's clock run the given time, twice as fast as the real one, so the
     * server's replies and the stand-ins' threads keep up.
     */
    protected static void idle(long millis) {
        for (long t = 0; t < millis; t += 40) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Signs in a WeChat identity on the server and keeps it as the app's login, as Login_Activity
     * does after its authorisation.
     */
    protected static LoginInfo login(String openid, String nickname) throws Exception {
        String body = postForm("/public/register", form("type", "2", "authtoken", openid, "nickname", nickname, "sex", "1", "img", ""));
        LoginInfo info = JSON.parseObject(JSON.parseObject(body).getString("data"), LoginInfo.class);
        LoginManager.saveCache(info);
        return info;
    }

    /** Posts a form to the stub server, as another phone would; returns the reply's body. */
    protected static String postForm(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(NetConfig.URL.API_BASE + path).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes("UTF-8"));
        return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** "&key=value" for each pair, the values encoded. */
    protected static String form(String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return form.toString();
    }

    /** Runs the looper until the condition holds (IM polls come about once a second, real time), at most 40 s of its clock. */
    protected static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            idle(200);
        }
    }

    protected static <T extends Activity> T open(Class<T> c, Intent intent) {
        T activity = Robolectric.buildActivity(c, intent).setup().get();
        idle(500);
        return activity;
    }

    /** The screen the given one started last, opened as Android would; null if none. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }
}
