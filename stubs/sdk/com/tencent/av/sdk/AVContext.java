package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the Tencent AV SDK context (not served by any registry): a plain stand-in for the
 * device and the media service. There is no camera, microphone or video; every call is answered
 * with success on the main looper so the room flow runs.
 */
public class AVContext {
    /** Result of a call: 0 for success. */
    public interface Callback {
        void onComplete(int result);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();

    public static AVContext createContext(Context context) {
        return new AVContext();
    }

    public void start(String identifier, Callback cb) {
        answer(cb, 0);
    }

    public void stop() {
    }

    public void enterRoom(int roomId, Callback cb) {
        answer(cb, 0);
    }

    public void exitRoom(Callback cb) {
        videoCtrl.enableCamera(AVVideoCtrl.FRONT_CAMERA, false, null);
        answer(cb, 0);
    }

    /** Asks for the video of these members; the stand-in has none to send but grants it. */
    public void requestViewList(List<String> ids, Callback cb) {
        answer(cb, 0);
    }

    public void changeAuthority(long auth, String role, Callback cb) {
        answer(cb, 0);
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    static void answer(final Callback cb, final int result) {
        if (cb == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onComplete(result);
            }
        });
    }
}
