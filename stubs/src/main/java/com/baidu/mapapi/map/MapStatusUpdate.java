// Stand-in for the Baidu Map SDK's MapStatusUpdate (not served by any registry): a change of centre and/or
// zoom (null target or NaN zoom: unchanged).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
