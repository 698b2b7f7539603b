/*
 * Binding adapters for a Baidu MapView: one adds marker overlays, the other updates the
 * my-location dot. When auto-open is on, the second compares old and new location, scenic and
 * auto-open values to choose whether, where and when to recenter the camera.
 */
package com.mivira.pujiang.viewadapter;

import android.databinding.BindingAdapter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.ctrip.location.AreaHelper;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.util.LogUtil;

public class MapViewAdapter {
    /**
     * Main-looper handler, so delayed camera moves run on the UI thread.
     */
    public static Handler mMoveMapHandler = new Handler(Looper.getMainLooper());

    @BindingAdapter("overlays")
    public static void setOverlays(MapView mapView, ArrayMap<String, MarkerOptions> data) {
        BaiduMap map = mapView.getMap();

        // data must be non-null, because data.size() is evaluated for this log before the loop
        // runs.
        LogUtil.i("MapViewAdapter", "setOverlays = ", data, " ; size = ", data.size());

        // Each marker is added on top of the overlays already on the map; nothing is removed
        // first.
        for (MarkerOptions options: data.values()) {
            map.addOverlay(options);
        }
    }

    @BindingAdapter(value = {"currentLoc", "currentScenic", "autoOpen"}, requireAll = false)
    public static void setCurrentLocation(MapView mapView, final BDLocation oldLocation, final ScenicModel oldScenic, final boolean oldAutoOpen,
                                          final BDLocation newLocation, final ScenicModel newScenic, final boolean newAutoOpen) {
        // requireAll is false, so a missing currentLoc arrives as null and the call returns before
        // touching the map.
        if (mapView == null || newLocation == null) return;
        final LatLng latLng = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
        final BaiduMap baiduMap = mapView.getMap();
        MyLocationData data = new MyLocationData.Builder()
                .accuracy(newLocation.getRadius())
                .latitude(newLocation.getLatitude())
                .longitude(newLocation.getLongitude())
                .build();
        baiduMap.setMyLocationData(data);

        // Recentering is considered only when auto-open is on and the fix lies inside the map's
        // status limit.
        if (newAutoOpen && baiduMap.getMapStatusLimit().contains(latLng)) {
            LogUtil.i("MapViewAdapter", "setCurrentLocation : oldScenic = ", oldScenic == null ? null : oldScenic.getId(),
                    " newScenic = ", newScenic == null ? null : newScenic.getId());
            LatLngBounds bounds = baiduMap.getMapStatus().bound;
            // True when auto-open has just switched on; in the unchanged-scenic branch this forces
            // an immediate move.
            boolean shouldMove = !oldAutoOpen;
            final LatLng target;
            int delay = 0;

            if ((newScenic == null && oldScenic == null) || oldScenic != null && newScenic != null && oldScenic.getId() == newScenic.getId()) {
                // Scenic unchanged: wait 5000 ms, unless auto-open just turned on.
                delay = shouldMove ? 0 : 5000;
                // Also moves when there was no previous fix, or when the new fix is outside the
                // visible bounds while the previous fix was inside them.
                if ((oldLocation == null || !(bounds.contains(latLng) || !bounds.contains(new LatLng(oldLocation.getLatitude(), oldLocation.getLongitude()))))
                        || shouldMove) {
                    shouldMove = true;
                }
                else
                    shouldMove = false;
                // Scenic id 8 is handled like no scenic, so the camera targets the fix alone.
                if (oldScenic == null || oldScenic.getId() == 8) {
                    target = latLng;
                }
                else {
                    LatLng oldScenicLatLng = new LatLng(oldScenic.getLat(), oldScenic.getLon());
                    // Midpoint in degrees: scenic (31.0, 121.4) and fix (31.2, 121.6) give target
                    // (31.1, 121.5).
                    target = new LatLng((oldScenicLatLng.latitude + latLng.latitude) / 2, (oldScenicLatLng.longitude + latLng.longitude) / 2);
                }
            }
            else if (newScenic != null) {
                LatLng newScenicLatLng = new LatLng(newScenic.getLat(), newScenic.getLon());
                // For a changed scenic the delay stays 0, and the camera moves only when
                // AreaHelper.contains returns false for the visible bounds and both points.
                shouldMove = !AreaHelper.contains(bounds, latLng, newScenicLatLng);
                target = new LatLng((newScenicLatLng.latitude + latLng.latitude) / 2, (newScenicLatLng.longitude + latLng.longitude) / 2);
            }
            else {
                // Scenic changed to none: the camera stays where it is.
                shouldMove = false;
                target = latLng;
            }

            LogUtil.i("MapViewAdapter", " delay = ", delay, " shouldMove = ", shouldMove);

            final long time = System.currentTimeMillis();
            if (shouldMove) {
                mMoveMapHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("MapViewAdapter", "AnimateMapStatus : interval = ", System.currentTimeMillis() - time, "ms");
                        // Zooms to the map's maximum level with a 100 ms animation.
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                                target, baiduMap.getMaxZoomLevel()), 100);
                    }
                }, delay);
            }
        }
    }
}
