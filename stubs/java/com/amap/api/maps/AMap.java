// Stands in for AMap of the AMap 3D map SDK (com.amap.api.maps): the controller of a MapView, keeping
// its markers, camera and my-location dot, with only the members this app calls.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * State of one {@link MapView}; every change redraws the view. The camera starts over Beijing at
 * zoom 10. With my-location enabled the location source is activated and its fixes are drawn as a
 * dot (the camera follows them unless the style's type is 0, show only).
 */
public class AMap {

    final List<Marker> markers = new ArrayList<>();
    double latitude = 39.90923;
    double longitude = 116.397428;
    float zoom = 10;
    Location myLocation;
    MyLocationStyle myLocationStyle;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private LocationSource locationSource;
    private boolean myLocationActive;
    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    if (myLocationStyle == null || myLocationStyle.getMyLocationType() != 0) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                    view.invalidate();
                }
            };

    AMap(MapView view) {
        this.view = view;
    }

    /** Removes all markers. */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Activates (or deactivates) the location source. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !myLocationActive && locationSource != null) {
            myLocationActive = true;
            locationSource.activate(locationListener);
        } else if (!enabled && myLocationActive) {
            myLocationActive = false;
            myLocation = null;
            locationSource.deactivate();
            view.invalidate();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            latitude = update.target.latitude;
            longitude = update.target.longitude;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(3, Math.min(getMaxZoomLevel(), update.zoom));
        }
        view.invalidate();
    }

    public float getMaxZoomLevel() {
        return 19;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }
}
