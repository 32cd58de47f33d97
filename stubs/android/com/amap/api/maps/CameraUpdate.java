// Stand-in for AMap's CameraUpdate: a camera change, either to a given position or to fit a box.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The new camera for a map of the given size in pixels; an empty box leaves it unchanged. */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (position != null) {
            return position;
        }
        if (bounds.southwest == null) {
            return current;
        }
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        double degreesPerPixel = Math.max((ne.longitude - sw.longitude) / Math.max(1, width - 2 * padding),
                (ne.latitude - sw.latitude) / Math.max(1, height - 2 * padding));
        double zoom = degreesPerPixel <= 0 ? 19 : Math.log(360 / (256 * degreesPerPixel)) / Math.log(2);
        return new CameraPosition(new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2),
                (float) Math.max(3, Math.min(19, zoom)), current.tilt, current.bearing);
    }
}
