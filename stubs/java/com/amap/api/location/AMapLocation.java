// Stands in for AMapLocation of the AMap location SDK (com.amap.api.location): a fix with its error
// code and address, with only the members this app calls.
package com.amap.api.location;

import android.location.Location;

/**
 * A location fix; error code 0 means success, 12 means the location permission is missing.
 */
public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;
    private final String city;
    private final String address;
    private final String aoiName;

    AMapLocation(int errorCode, String errorInfo, String city, String address, String aoiName) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.city = city;
        this.address = address;
        this.aoiName = aoiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    /** Name of the area of interest the fix lies in. */
    public String getAoiName() {
        return aoiName;
    }
}
