// Stands in for Marker of the AMap 3D map SDK (com.amap.api.maps.model): a marker added to the map,
// with only the members this app calls.
package com.amap.api.maps.model;

/** A marker drawn by MapView from its options. */
public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    /** Shows the marker's title window; markers here carry no title or snippet, so there is nothing to show. */
    public void showInfoWindow() {
    }
}
