package com.tencent.av.sdk;

/**
 * Stand-in for the Tencent AV SDK video control: no camera, no frames; it keeps the requested
 * state and answers on the main looper.
 */
public class AVVideoCtrl {
    public static final int FRONT_CAMERA = 0;
    public static final int BACK_CAMERA = 1;

    private boolean cameraOn;
    private int camera = FRONT_CAMERA;

    public void enableCamera(int camera, boolean enable, AVContext.Callback cb) {
        this.camera = camera;
        cameraOn = enable;
        AVContext.answer(cb, 0);
    }

    public void switchCamera(int camera, AVContext.Callback cb) {
        this.camera = camera;
        AVContext.answer(cb, 0);
    }

    /** @return false when refused: no camera open, or the front camera */
    public boolean setFlash(boolean on) {
        if (on && (!cameraOn || camera == FRONT_CAMERA)) {
            return false;
        }
        return true;
    }

    public void inputBeautyParam(float value) {
    }
}
