// Stand-in for AMap's MapView: a FrameLayout holding an AMap; each marker is a label placed by a plain
// equirectangular projection of the camera, and tapping it reports the marker. The camera survives
// onSaveInstanceState/onCreate.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private static final String CAMERA = "com.amap.api.maps.MapView.camera";
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA);
        if (c != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4])));
        }
    }

    /** Nothing runs in the background here, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition p = map.getCameraPosition();
        outState.putDoubleArray(CAMERA, new double[]{p.target.latitude, p.target.longitude, p.zoom, p.tilt, p.bearing});
    }

    void addMarkerView(Marker marker) {
        TextView label = new TextView(getContext());
        label.setText(marker.getTitle() == null ? "\u25CF" : "\u25CF " + marker.getTitle());
        label.setTag(marker);
        label.setOnClickListener(v -> map.clickMarker(marker));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        placeMarkers();
    }

    void placeMarkers() {
        CameraPosition camera = map.getCameraPosition();
        // Pixels per degree is 256·2^zoom/360, so zoom 10 gives about 728. Tilt and bearing are
        // ignored and latitude is not stretched, unlike AMap, which draws Web Mercator and can
        // tilt and rotate the map.
        double pixelsPerDegree = 256 * Math.pow(2, camera.zoom) / 360;
        for (int i = 0; i < getChildCount(); i++) {
            View label = getChildAt(i);
            if (!(label.getTag() instanceof Marker)) {
                continue;
            }
            LatLng at = ((Marker) label.getTag()).getPosition();
            label.setTranslationX((float) (getWidth() / 2.0 + (at.longitude - camera.target.longitude) * pixelsPerDegree - label.getWidth() / 2.0));
            label.setTranslationY((float) (getHeight() / 2.0 - (at.latitude - camera.target.latitude) * pixelsPerDegree - label.getHeight()));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeMarkers();
    }
}
