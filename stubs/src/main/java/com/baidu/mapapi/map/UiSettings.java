// Stand-in for the Baidu Map SDK's UiSettings (not served by any registry): keeps the gesture/compass flags.
package com.baidu.mapapi.map;

/**
 * Only stores the flags, unlike Baidu's UiSettings, which applies each to its map's gestures and
 * compass.
 */
public final class UiSettings {
    private boolean mCompass, mRotate = true, mZoom = true, mScroll = true, mOverlooking = true;

    public void setCompassEnabled(boolean enabled) { mCompass = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { mRotate = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { mZoom = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { mScroll = enabled; }
    public void setOverlookingGesturesEnabled(boolean enabled) { mOverlooking = enabled; }
    public boolean isCompassEnabled() { return mCompass; }
    public boolean isRotateGesturesEnabled() { return mRotate; }
    public boolean isZoomGesturesEnabled() { return mZoom; }
    public boolean isScrollGesturesEnabled() { return mScroll; }
    public boolean isOverlookingGesturesEnabled() { return mOverlooking; }
}
