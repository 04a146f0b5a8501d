package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's fix (the SDK isn't served by any registry).
 */
public class AMapLocation extends Location {
    private final String city;

    AMapLocation(String city, double latitude, double longitude) {
        super("amap");
        this.city = city;
        setLatitude(latitude);
        setLongitude(longitude);
    }

    public String getCity() {
        return city;
    }

    /** 0: a good fix. */
    public int getErrorCode() {
        return 0;
    }
}
