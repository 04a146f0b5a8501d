/*
 * Wraps the AMap location client to get one high-accuracy fix with an address and pass its city,
 * latitude and longitude to a setLocation callback. The constructor sets single-shot mode and a
 * first listener. startlocation stores the callback, starts the client and then installs a
 * listener of its own. A fix is used only when it is non-null with error code 0; it is reported,
 * and then the client is stopped and destroyed. onDestory also stops and destroys the client and
 * drops the context.
 */
package com.example.administrator.biqu.viewinterface;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper {
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * May be null; both listeners check it before reporting.
     */
    public setLocation locationlistner=null;
    private static String TAG=LocationHelper.class.getSimpleName();
    private Context locActivity;
    public interface setLocation{
         void setlocation(String city,double latitude,double longitude);
    };
    public LocationHelper(Context activity) {
        this.locActivity = activity;
        mLocationClient = new AMapLocationClient(activity);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Single-shot mode asks the client for one fix rather than a stream of updates.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setWifiActiveScan(false);
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Fixes that are null or carry an error code are ignored, so the callback is never
                // told about a failure.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    if (locationlistner!=null)
                        locationlistner.setlocation(aMapLocation.getCity(),aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    mLocationClient.stopLocation();
                    mLocationClient.onDestroy();
                }
            }
        });
    }
    public void startlocation(){
        // Starts locating with no callback, so a fix is only logged and then the client is shut
        // down.
        startlocation(null);
    }
    public void startlocation(setLocation locationlistener) {
        locationlistner =locationlistener;
         mLocationClient.startLocation();
        // This listener replaces the one set in the constructor; it handles fixes the same way but
        // also logs the city.
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    Log.e("city", aMapLocation.getCity() + "");
                    if (locationlistner!=null)
                        locationlistner.setlocation(aMapLocation.getCity(),aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    mLocationClient.stopLocation();
                    mLocationClient.onDestroy();
                }
            }
        });
    }
    public void onDestory(){
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        locActivity = null;
    }

}
