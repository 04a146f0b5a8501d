/*
 * Imitates the Tencent IM manager over a plain HTTP relay rather than Tencent's own service; join,
 * send and quit requests run one at a time on a single worker thread, so they reach the relay in
 * call order, while a separate daemon thread, started by the first login or join, checks the login
 * and polls each joined group.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the Tencent IM SDK (not served by any registry). Login keeps the identifier and its
 * signature; groups are relayed through the stub server: POST /im/join, /im/send, /im/quit, and
 * /im/poll about every second on a background thread for each joined group. The same thread asks
 * /im/state whether the account has signed in elsewhere since (a newer signature); if so this login
 * ends and the user-status listener hears onForceOffline. The base URL is the System property
 * "biqu.server". As with the real service, a member's own messages are not delivered back to it.
 * Every callback runs on the main looper.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();
    private final ExecutorService requests = Executors.newSingleThreadExecutor(daemon("TIM-request"));
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** joined group -> last seq seen */
    private final Map<String, Long> groups = new ConcurrentHashMap<>();
    private volatile String identifier;
    private volatile String userSig;
    private volatile TIMUserStatusListener statusListener;
    private Thread poller;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null) {
            answer(cb, 6013, "identifier or user signature missing");
            return;
        }
        this.identifier = identifier;
        this.userSig = userSig;
        // The real SDK verifies the signature with Tencent's servers before reporting success;
        // here any non-null signature is accepted locally and success is posted at once.
        startPolling();
        answer(cb, 0, null);
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        statusListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void joinGroup(final String groupId, final TIMCallBack cb) {
        final String from = identifier;
        if (from == null) {
            answer(cb, 6014, "not logged in");
            return;
        }
        requests.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reply = post("/im/join", new FormBody.Builder()
                            .add("group", groupId).add("from", from).build());
                    JSONObject data = reply.getJSONObject("data");
                    groups.put(groupId, data == null ? 0L : data.getLongValue("seq"));
                    startPolling();
                    answer(cb, 0, null);
                } catch (Exception e) {
                    answer(cb, 6012, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public void quitGroup(final String groupId, final TIMCallBack cb) {
        final String from = identifier;
        groups.remove(groupId);
        requests.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post("/im/quit", new FormBody.Builder().add("group", groupId)
                            .add("from", from == null ? "" : from).build());
                    answer(cb, 0, null);
                } catch (Exception e) {
                    answer(cb, 6012, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public void sendGroupMessage(final String groupId, TIMMessage msg, final TIMCallBack cb) {
        final String from = identifier;
        if (from == null || groupId == null) {
            answer(cb, 6014, "not logged in or no group");
            return;
        }
        // Only the text elements travel, joined into one string, whereas the real SDK sends every
        // element; other element types are dropped here, and each received message holds exactly
        // one text element.
        final String text = msg.getText();
        requests.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post("/im/send", new FormBody.Builder().add("group", groupId).add("from", from)
                            .add("text", text).build());
                    answer(cb, 0, null);
                } catch (Exception e) {
                    answer(cb, 6012, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private synchronized void startPolling() {
        if (poller != null) {
            return;
        }
        poller = daemon("TIM-poll").newThread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    checkOnline();
                    for (String group : groups.keySet()) {
                        pollOnce(group);
                    }
                }
            }
        });
        poller.start();
    }

    /** Ends this login when the server holds a newer signature for it (signed in elsewhere). */
    private void checkOnline() {
        final String me = identifier, sig = userSig;
        if (me == null) {
            return;
        }
        try {
            JSONObject reply = post("/im/state", new FormBody.Builder().add("from", me).add("sig", sig).build());
            if (reply.getJSONObject("data").getBooleanValue("online")) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A login made on this phone meanwhile is not the one that went offline.
                    if (!me.equals(identifier) || !sig.equals(userSig)) {
                        return;
                    }
                    identifier = null;
                    groups.clear();
                    if (statusListener != null) {
                        statusListener.onForceOffline();
                    }
                }
            });
        } catch (Exception ignored) {
            // the next poll asks again
        }
    }

    private void pollOnce(String group) {
        Long since = groups.get(group);
        if (since == null) {
            return;
        }
        try {
            JSONObject reply = post("/im/poll", new FormBody.Builder().add("group", group)
                    .add("since", String.valueOf(since)).build());
            JSONArray data = reply.getJSONArray("data");
            if (data == null || data.isEmpty()) {
                return;
            }
            final List<TIMMessage> msgs = new ArrayList<>();
            long last = since;
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = data.getJSONObject(i);
                last = Math.max(last, item.getLongValue("seq"));
                String from = item.getString("from");
                if (from != null && from.equals(identifier)) {
                    continue;
                }
                TIMMessage msg = new TIMMessage();
                TIMTextElem elem = new TIMTextElem();
                elem.setText(item.getString("text"));
                msg.addElement(elem);
                msg.groupId = group;
                msgs.add(msg);
            }
            // Only advance a group that is still joined.
            if (groups.containsKey(group)) {
                groups.put(group, last);
            }
            if (!msgs.isEmpty()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (TIMMessageListener l : listeners) {
                            l.onNewMessages(msgs);
                        }
                    }
                });
            }
        } catch (Exception ignored) {
            // the next poll tries again
        }
    }

    private JSONObject post(String path, FormBody body) throws Exception {
        String base = System.getProperty("biqu.server", "http://127.0.0.1:8765");
        Request request = new Request.Builder().url(base + path).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new Exception("HTTP " + response.code());
            }
            JSONObject reply = JSON.parseObject(response.body().string());
            if (reply.getIntValue("code") < 1) {
                throw new Exception(reply.getString("msg"));
            }
            return reply;
        }
    }

    private void answer(final TIMCallBack cb, final int code, final String desc) {
        if (cb == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    cb.onSuccess();
                } else {
                    cb.onError(code, desc);
                }
            }
        });
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }
}
