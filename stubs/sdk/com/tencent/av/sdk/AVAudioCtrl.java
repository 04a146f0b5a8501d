package com.tencent.av.sdk;

/**
 * Stand-in for the Tencent AV SDK audio control: no microphone or audio service; it keeps the
 * requested state only.
 */
public class AVAudioCtrl {
    private boolean micOn;

    public boolean startTRAEServiceWhenIsSystemApp() {
        return true;
    }

    public void enableMic(boolean on) {
        micOn = on;
    }
}
