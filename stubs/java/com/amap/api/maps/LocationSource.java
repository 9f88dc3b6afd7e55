// Stands in for LocationSource of the AMap 3D map SDK (com.amap.api.maps): the app-side supplier of
// the positions shown as the map's my-location dot.
package com.amap.api.maps;

import android.location.Location;

/** Activated by {@link AMap#setMyLocationEnabled(boolean)}; reports fixes to the given listener. */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
