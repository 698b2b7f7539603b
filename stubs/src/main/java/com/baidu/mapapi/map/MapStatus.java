// Stand-in for the Baidu Map SDK's MapStatus (not served by any registry): centre, zoom and visible box.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bound;
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, LatLngBounds bound, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
        this.targetScreen = targetScreen;
    }

    @Override
    public String toString() {
        return "target " + target + " zoom " + zoom;
    }

    public static final class Builder {
        private LatLng mTarget;
        private float mZoom = Float.NaN;

        public Builder target(LatLng target) { mTarget = target; return this; }
        public Builder zoom(float zoom) { mZoom = zoom; return this; }

        // Unset parts (null target, NaN zoom) keep the map's current ones when applied.
        public MapStatus build() { return new MapStatus(mTarget, mZoom, null, null); }
    }
}
