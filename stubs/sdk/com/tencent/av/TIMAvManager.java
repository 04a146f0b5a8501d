package com.tencent.av;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMCallBack;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent AV stream push service (not served by any registry). No video is
 * pushed anywhere: starting a push answers, on the main looper, with one URL built from the
 * channel name under the base URL of the System property "biqu.server".
 */
public class TIMAvManager {
    private static final TIMAvManager INSTANCE = new TIMAvManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TIMAvManager getInstance() {
        return INSTANCE;
    }

    public enum StreamEncode {
        HLS
    }

    public class StreamParam {
        private String channelName;

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setEncode(StreamEncode encode) {
        }
    }

    public static class LiveUrl {
        private final String url;

        LiveUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class StreamRes {
        private final List<LiveUrl> urls = new ArrayList<>();

        public List<LiveUrl> getUrls() {
            return urls;
        }
    }

    public void requestStreamStart(int roomId, final StreamParam param, final TIMValueCallBack<StreamRes> cb) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (param.channelName == null || param.channelName.isEmpty()) {
                    cb.onError(1, "no channel name");
                    return;
                }
                StreamRes res = new StreamRes();
                String base = System.getProperty("biqu.server", "http://127.0.0.1:8765");
                res.urls.add(new LiveUrl(base + "/live/" + param.channelName + ".m3u8"));
                cb.onSuccess(res);
            }
        });
    }

    public void requestStreamStop(int roomId, StreamRes res, final TIMCallBack cb) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }
}
