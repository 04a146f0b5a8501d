package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's options (the SDK isn't served by any registry); the
 * stand-in client has one fixed location, so the options change nothing.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setWifiActiveScan(boolean activeScan) {
    }

    public void setMockEnable(boolean mockEnable) {
    }
}
