package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the Getui push SDK (the SDK isn't served by any registry): a client id made once and
 * kept in SharedPreferences, and a poll of the stub server's /push/poll every 3 s whose items are
 * delivered as the Getui payload broadcast (action 10001) on the main looper.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final OkHttpClient client = new OkHttpClient();
    private volatile Context context;
    private Thread poller;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        if (poller == null) {
            poller = new Thread(this::pollLoop, "getui-poll");
            poller.setDaemon(true);
            poller.start();
        }
    }

    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        String cid = sp.getString("clientid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", cid).commit();
        }
        return cid;
    }

    private void pollLoop() {
        while (true) {
            try {
                Thread.sleep(3000);
                poll(context);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // the server may be down; try again on the next round
            }
        }
    }

    private void poll(final Context ctx) throws Exception {
        String url = System.getProperty("biqu.server", "http://127.0.0.1:8765") + "/push/poll";
        Request request = new Request.Builder().url(url)
                .post(new FormBody.Builder().add("cid", getClientid(ctx)).build()).build();
        String body;
        try (Response response = client.newCall(request).execute()) {
            body = response.body().string();
        }
        JSONArray items = JSON.parseObject(body).getJSONArray("data");
        if (items == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (int i = 0; i < items.size(); i++) {
            final byte[] payload = items.getJSONObject(i).toJSONString().getBytes(StandardCharsets.UTF_8);
            main.post(() -> ctx.sendBroadcast(new Intent("com.igexin.sdk.action.PUSH_MESSAGE")
                    .setPackage(ctx.getPackageName()).putExtra("action", 10001).putExtra("payload", payload)));
        }
    }
}
