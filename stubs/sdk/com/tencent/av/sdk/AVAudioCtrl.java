package com.tencent.av.sdk;

/**
 * Stand-in for the Tencent AV SDK audio control: no microphone or audio service; it does nothing.
 */
public class AVAudioCtrl {
    public boolean startTRAEServiceWhenIsSystemApp() {
        return true;
    }

    public void enableMic(boolean on) {
    }
}
