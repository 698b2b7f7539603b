// Stand-in for the Baidu Map SDK's BaiduMap (not served by any registry): keeps what it is given (settings,
// markers, my-location data, status, limits, listeners) and has its MapView show it. Status changes apply
// at once (no animation) and report start/change/finish to the status listener. Public stand-in helpers
// (getMarkers, perform*) let tests see the markers and fire the map's callbacks.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * The my-location setters only store the value and redraw, while setMaxAndMinZoomLevel and
 * setMapStatusLimits re-run apply, so the current centre and zoom are clamped to the new range at
 * once. getMapStatus and toScreen use a flat projection around the centre: at zoom 12 and density
 * 2, degreesPerPixel is 360/(256·4096·2) ≈ 0.000172° of longitude, and a pixel of latitude is that
 * times the cosine of the centre latitude. addOverlay inserts after every marker whose zIndex is
 * not above the new one, so markers with equal zIndex keep the order they were added in.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView mView;
    // Kept in zIndex order, the drawing order.
    final List<Marker> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mTrafficEnabled, mMyLocationEnabled;
    private MyLocationConfiguration mLocationConfiguration;
    private MyLocationData mLocationData;
    private LatLng mTarget = new LatLng(39.915, 116.404);
    private float mZoom = 12f, mMaxZoom = 21f, mMinZoom = 4f;
    private LatLngBounds mStatusLimit = new LatLngBounds(new LatLng(90, 180), new LatLng(-90, -180));
    private OnMapLoadedCallback mLoadedCallback;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapClickListener mMapClickListener;
    private OnMapStatusChangeListener mStatusListener;

    BaiduMap(MapView view) {
        mView = view;
    }

    public void setMapType(int type) { mMapType = type; }
    public int getMapType() { return mMapType; }
    public void setTrafficEnabled(boolean enabled) { mTrafficEnabled = enabled; }
    public boolean isTrafficEnabled() { return mTrafficEnabled; }
    public UiSettings getUiSettings() { return mUiSettings; }
    public float getMaxZoomLevel() { return mMaxZoom; }
    public float getMinZoomLevel() { return mMinZoom; }
    public LatLngBounds getMapStatusLimit() { return mStatusLimit; }
    public boolean isMyLocationEnabled() { return mMyLocationEnabled; }
    public MyLocationConfiguration getLocationConfigeration() { return mLocationConfiguration; }
    public MyLocationData getLocationData() { return mLocationData; }
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) { mLoadedCallback = callback; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { mMarkerClickListener = listener; }
    public void setOnMapClickListener(OnMapClickListener listener) { mMapClickListener = listener; }
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { mStatusListener = listener; }

    public void setMaxAndMinZoomLevel(float max, float min) {
        mMaxZoom = max;
        mMinZoom = min;
        apply(mTarget, mZoom);
    }

    public void setMapStatusLimits(LatLngBounds bounds) {
        mStatusLimit = bounds;
        apply(mTarget, mZoom);
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mView.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
        mView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
        mView.invalidate();
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        int i = 0;
        while (i < mMarkers.size() && mMarkers.get(i).getZIndex() <= options.zIndex) i++;
        mMarkers.add(i, marker);
        mView.invalidate();
        return marker;
    }

    void removeMarker(Marker marker) {
        mMarkers.remove(marker);
        mView.invalidate();
    }

    public MapStatus getMapStatus() {
        int w = mView.getWidth(), h = mView.getHeight();
        double dLon = degreesPerPixel(), dLat = dLon * Math.cos(Math.toRadians(mTarget.latitude));
        LatLngBounds bound = new LatLngBounds(
                new LatLng(mTarget.latitude + dLat * h / 2, mTarget.longitude + dLon * w / 2),
                new LatLng(mTarget.latitude - dLat * h / 2, mTarget.longitude - dLon * w / 2));
        return new MapStatus(mTarget, mZoom, bound, new Point(w / 2, h / 2));
    }

    public void animateMapStatus(MapStatusUpdate update) {
        animateMapStatus(update, 0);
    }

    // The duration is ignored: the new status is applied at once.
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        if (mStatusListener != null) mStatusListener.onMapStatusChangeStart(getMapStatus());
        apply(update.target != null ? update.target : mTarget, Float.isNaN(update.zoom) ? mZoom : update.zoom);
        if (mStatusListener != null) {
            MapStatus status = getMapStatus();
            mStatusListener.onMapStatusChange(status);
            mStatusListener.onMapStatusChangeFinish(status);
        }
    }

    // Keeps the centre inside the status limits and the zoom inside the zoom range.
    private void apply(LatLng t, float zoom) {
        mTarget = new LatLng(
                Math.max(mStatusLimit.southwest.latitude, Math.min(mStatusLimit.northeast.latitude, t.latitude)),
                Math.max(mStatusLimit.southwest.longitude, Math.min(mStatusLimit.northeast.longitude, t.longitude)));
        mZoom = Math.max(mMinZoom, Math.min(mMaxZoom, zoom));
        mView.requestLayout();
        mView.invalidate();
    }

    // Degrees of longitude per pixel: 256 dp show the whole world at zoom 0, half as much per level.
    private double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, mZoom) * mView.getResources().getDisplayMetrics().density);
    }

    Point toScreen(LatLng p) {
        double dLon = degreesPerPixel(), dLat = dLon * Math.cos(Math.toRadians(mTarget.latitude));
        return new Point((int) (mView.getWidth() / 2 + (p.longitude - mTarget.longitude) / dLon),
                (int) (mView.getHeight() / 2 - (p.latitude - mTarget.latitude) / dLat));
    }

    // Stand-in helper: the markers on the map, lowest zIndex first.
    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    // Stand-in helpers: fire the callbacks as the SDK would on load or on a tap.
    public void performMapLoaded() {
        if (mLoadedCallback != null) mLoadedCallback.onMapLoaded();
    }

    public boolean performMarkerClick(Marker marker) {
        return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
    }

    public void performMapClick(LatLng latLng) {
        if (mMapClickListener != null) mMapClickListener.onMapClick(latLng);
    }

    public boolean performMapPoiClick(MapPoi poi) {
        return mMapClickListener != null && mMapClickListener.onMapPoiClick(poi);
    }
}
