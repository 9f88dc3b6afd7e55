// Stands in for AMapLocationListener of the AMap location SDK (com.amap.api.location).
package com.amap.api.location;

/** Receives the fixes of an {@link AMapLocationClient}. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
