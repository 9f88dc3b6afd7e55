// Stands in for UiSettings of the AMap 3D map SDK (com.amap.api.maps), with only the members this
// app calls.
package com.amap.api.maps;

/** Map controls. This stand-in draws no controls, so the settings are only kept. */
public class UiSettings {

    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
