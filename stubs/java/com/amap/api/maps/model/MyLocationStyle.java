// Stands in for MyLocationStyle of the AMap 3D map SDK (com.amap.api.maps.model): how the my-location
// dot is shown, with only the members this app calls (plus the getters the map reads).
package com.amap.api.maps.model;

/**
 * Type 0 only shows the dot; other types also centre the map on each fix. The interval is the one
 * of the map's own locating, which this stand-in leaves to the LocationSource, so it is accepted only.
 */
public final class MyLocationStyle {

    private int myLocationType = 4;
    private boolean showMyLocation = true;
    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle interval(long interval) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }
}
