// Stand-in for the Baidu Map SDK's Marker (not served by any registry): a marker shown by a BaiduMap.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
    private final BaiduMap mMap;
    final MarkerOptions options;

    Marker(BaiduMap map, MarkerOptions options) {
        mMap = map;
        this.options = options;
    }

    public LatLng getPosition() { return options.position; }
    public BitmapDescriptor getIcon() { return options.icon; }
    public Bundle getExtraInfo() { return options.extraInfo; }
    public int getZIndex() { return options.zIndex; }

    public void remove() { mMap.removeMarker(this); }
}
