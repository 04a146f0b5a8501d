package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location client (the SDK isn't served by any registry), a device stand-in:
 * after startLocation it reports one fix on the main looper, read from the System property
 * "biqu.location" as "city,latitude,longitude".
 */
public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        String[] p = System.getProperty("biqu.location", "深圳市,22.5431,114.0579").split(",");
        final AMapLocation fix = new AMapLocation(p[0].trim(), Double.parseDouble(p[1].trim()), Double.parseDouble(p[2].trim()));
        // The listener is read when the fix arrives, as a caller may set it after starting.
        main.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(fix);
            }
        });
    }

    public void stopLocation() {
        main.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
