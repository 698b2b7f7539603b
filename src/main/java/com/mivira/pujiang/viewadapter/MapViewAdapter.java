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
     * Runs on the main looper, so delayed map animations run on the UI thread.
     */
    public static Handler mMoveMapHandler = new Handler(Looper.getMainLooper());

    @BindingAdapter("overlays")
    public static void setOverlays(MapView mapView, ArrayMap<String, MarkerOptions> data) {
        BaiduMap map = mapView.getMap();

        // data must not be null, because this log line already calls data.size().
        LogUtil.i("MapViewAdapter", "setOverlays = ", data, " ; size = ", data.size());

        // Only adds overlays, so overlays already on the map stay.
        for (MarkerOptions options: data.values()) {
            map.addOverlay(options);
        }
    }

    /**
     * With requireAll=false, unset attributes arrive as null or false. The first three parameters
     * are the previous bound values and the last three are the new ones.
     */
    @BindingAdapter(value = {"currentLoc", "currentScenic", "autoOpen"}, requireAll = false)
    public static void setCurrentLocation(MapView mapView, final BDLocation oL, final ScenicModel oS, final boolean oA,
                                          final BDLocation nL, final ScenicModel nS, final boolean nA) {
        // Without a new location there is nothing to show or move to.
        if (mapView == null || nL == null) return;
        final LatLng latLng = new LatLng(nL.getLatitude(), nL.getLongitude());
        final BaiduMap baiduMap = mapView.getMap();
        MyLocationData data = new MyLocationData.Builder()
                .accuracy(nL.getRadius())
                .latitude(nL.getLatitude())
                .longitude(nL.getLongitude())
                .build();
        baiduMap.setMyLocationData(data);

        // The camera moves only when autoOpen is set and the location lies inside the map status
        // limit.
        if (nA && baiduMap.getMapStatusLimit().contains(latLng)) {
            LogUtil.i("MapViewAdapter", "setCurrentLocation : oldScenic = ", oS == null ? null : oS.getId(),
                    " newScenic = ", nS == null ? null : nS.getId());
            LatLngBounds bounds = baiduMap.getMapStatus().bound;
            // Turning autoOpen on forces a move.
            boolean change = !oA;
            final LatLng target;
            int delay = 0;

            if ((nS == null && oS == null) || oS != null && nS != null && oS.getId() == nS.getId()) {
                // If the scenic is unchanged, the move waits 5000 ms, unless autoOpen was just
                // turned on.
                delay = change ? 0 : 5000;
                // Moves when there is no previous location, when the location has just left the
                // visible bounds while the previous one was inside, or when autoOpen was just
                // turned on.
                if ((oL == null || !(bounds.contains(latLng) || !bounds.contains(new LatLng(oL.getLatitude(), oL.getLongitude()))))
                        || change) {
                    change = true;
                }
                else
                    change = false;
                // Scenic id 8 is handled like no scenic, so the camera centres on the location
                // alone.
                if (oS == null || oS.getId() == 8) {
                    target = latLng;
                }
                else {
                    LatLng os = new LatLng(oS.getLat(), oS.getLon());
                    // Aims at the midpoint, e.g. latitudes 31.0 and 31.2 give 31.1.
                    target = new LatLng((os.latitude + latLng.latitude) / 2, (os.longitude + latLng.longitude) / 2);
                }
            }
            else if (nS != null) {
                LatLng ns = new LatLng(nS.getLat(), nS.getLon());
                // When the scenic changes, the camera moves unless AreaHelper.contains reports
                // both points inside the current bounds.
                change = !AreaHelper.contains(bounds, latLng, ns);
                target = new LatLng((ns.latitude + latLng.latitude) / 2, (ns.longitude + latLng.longitude) / 2);
            }
            else {
                // When the scenic is cleared, the camera never moves.
                change = false;
                target = latLng;
            }

            LogUtil.i("MapViewAdapter", " delay = ", delay, " shouldMove = ", change);

            // This timestamp only feeds the interval log inside the runnable.
            final long time = System.currentTimeMillis();
            if (change) {
                mMoveMapHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("MapViewAdapter", "AnimateMapStatus : interval = ", System.currentTimeMillis() - time, "ms");
                        // Zooms to the maximum level over 100 ms.
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                                target, baiduMap.getMaxZoomLevel()), 100);
                    }
                }, delay);
            }
        }
    }
}
