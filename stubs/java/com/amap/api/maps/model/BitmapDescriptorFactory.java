// Stands in for BitmapDescriptorFactory of the AMap 3D map SDK (com.amap.api.maps.model), with only
// the members this app calls.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** An icon from a drawable/mipmap resource of the app. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
