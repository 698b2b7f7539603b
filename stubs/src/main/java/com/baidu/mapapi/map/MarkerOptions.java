// Stand-in for the Baidu Map SDK's MarkerOptions (not served by any registry): the settings of a marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions {
    public enum MarkerAnimateType { grow }

    LatLng position;
    BitmapDescriptor icon;
    Bundle extraInfo;
    MarkerAnimateType animateType;
    boolean perspective = true;
    float anchorX = 0.5f, anchorY = 1f;
    int zIndex, period;

    /**
     * Keeps a null position or icon, unlike the Baidu SDK, whose setters throw
     * IllegalArgumentException on null.
     */
    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions extraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; return this; }
    public MarkerOptions animateType(MarkerAnimateType type) { animateType = type; return this; }
    public MarkerOptions perspective(boolean perspective) { this.perspective = perspective; return this; }
    public MarkerOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public MarkerOptions period(int period) { this.period = period; return this; }

    public MarkerOptions anchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        return this;
    }

    public Bundle getExtraInfo() { return extraInfo; }
}
