// Stands in for BitmapDescriptor of the AMap 3D map SDK (com.amap.api.maps.model): an icon for a
// marker or the my-location dot.
package com.amap.api.maps.model;

/** An icon given by a drawable resource; MapView loads it when drawing. */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
