// Stands in for MapView of the AMap 3D map SDK (com.amap.api.maps), with only the members this app
// calls. It shows no map tiles: it draws the markers and the my-location dot around the camera
// centre in Web Mercator at the camera's zoom.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Map view whose {@link AMap} keeps markers, camera and my-location; the camera survives
 * onSaveInstanceState / onCreate.
 */
public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2EFE9);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap_zoom")) {
            map.latitude = savedInstanceState.getDouble("amap_latitude");
            map.longitude = savedInstanceState.getDouble("amap_longitude");
            map.zoom = savedInstanceState.getFloat("amap_zoom");
        }
    }

    /** Nothing runs in the background (the view only redraws on change), so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing runs in the background, so there is nothing to pause. */
    public void onPause() {
    }

    /** Stops the my-location source. */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("amap_latitude", map.latitude);
        outState.putDouble("amap_longitude", map.longitude);
        outState.putFloat("amap_zoom", map.zoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.markers) {
            MarkerOptions options = marker.getOptions();
            if (options.getPosition() != null) {
                drawAt(canvas, options.getPosition().latitude, options.getPosition().longitude,
                        options.getIcon(), options.getAnchorU(), options.getAnchorV());
            }
        }
        Location location = map.myLocation;
        if (location != null && (map.myLocationStyle == null || map.myLocationStyle.isMyLocationShowing())) {
            drawAt(canvas, location.getLatitude(), location.getLongitude(),
                    map.myLocationStyle == null ? null : map.myLocationStyle.getMyLocationIcon(), 0.5f, 0.5f);
        }
    }

    /** Draws the icon (or a blue dot) with its anchor point on the position. */
    private void drawAt(Canvas canvas, double latitude, double longitude, BitmapDescriptor icon, float u, float v) {
        double worldSize = 256 * Math.pow(2, map.zoom);
        float x = (float) ((longitude - map.longitude) / 360 * worldSize + getWidth() / 2.0);
        float y = (float) ((mercatorY(latitude) - mercatorY(map.latitude)) * worldSize + getHeight() / 2.0);
        Drawable drawable = icon == null ? null : getContext().getDrawable(icon.getResourceId());
        if (drawable == null) {
            float radius = 8 * getResources().getDisplayMetrics().density;
            dotPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, radius * 1.3f, dotPaint);
            dotPaint.setColor(0xFF3A8EF6);
            canvas.drawCircle(x, y, radius, dotPaint);
            return;
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        int left = Math.round(x - u * w);
        int top = Math.round(y - v * h);
        drawable.setBounds(left, top, left + w, top + h);
        drawable.draw(canvas);
    }

    /** Web Mercator y of a latitude, 0 (north edge) to 1 (south edge). */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
