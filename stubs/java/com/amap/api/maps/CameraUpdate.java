// Stands in for CameraUpdate of the AMap 3D map SDK (com.amap.api.maps): a change of the map's
// centre or zoom, made by CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** New centre (or null to keep it) and new zoom (or NaN to keep it). */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
