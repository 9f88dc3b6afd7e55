// Stands in for AMapLocationClient of the AMap location SDK (com.amap.api.location), with only the
// members this app calls. No positioning service is used: the fix comes from Java system properties.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Delivers fixes to its listener on the main thread, once or every interval. The position is read
 * at each fix from the system properties fastin.location.lat / .lng (degrees) and .city / .address /
 * .aoi, defaulting to Huai'an city centre. Without a location permission the fix has error 12.
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(fix());
            }
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(12, "缺少定位权限", "", "", "");
        }
        boolean address = option.isNeedAddress();
        AMapLocation location = new AMapLocation(0, "success",
                address ? System.getProperty("fastin.location.city", "淮安市") : "",
                address ? System.getProperty("fastin.location.address", "江苏省淮安市清江浦区") : "",
                address ? System.getProperty("fastin.location.aoi", "清江浦区") : "");
        location.setLatitude(Double.parseDouble(System.getProperty("fastin.location.lat", "33.6104")));
        location.setLongitude(Double.parseDouble(System.getProperty("fastin.location.lng", "119.0153")));
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
