/*
 * Tests whether both the user's position and a scenic spot lie inside a map rectangle, with the
 * scenic spot also required to sit more than a small margin inside every edge.
 */
package com.ctrip.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class AreaHelper {

    public static final String TAG=AreaHelper.class.getSimpleName();

    /**
     * 判断定位点和景点是否都在区域内，
     * 并且景点与区域四条边的距离都大于一个较小值
     * */
    public static boolean contains(LatLngBounds bounds, LatLng locLatLng, LatLng scenicLatLng){
        boolean isContainLocation = false;
        if(bounds.contains(locLatLng) && bounds.contains(scenicLatLng)){
            LatLng southWest = bounds.southwest;
            LatLng northEast = bounds.northeast;
            // Margin in degrees, applied only to the scenic point. With bounds spanning longitude
            // 120.0 to 121.0, a scenic longitude of 120.001 is only 0.001 from the west edge, so
            // the result is false even though bounds.contains passed.
            double smallValue = 0.0015d;
            if( (scenicLatLng.longitude-southWest.longitude > smallValue) &&
                    ( scenicLatLng.latitude-southWest.latitude> smallValue) &&
                    (northEast.longitude-scenicLatLng.longitude > smallValue) &&
                    (northEast.latitude-scenicLatLng.latitude > smallValue)){
                isContainLocation = true;
            }
        }
        return isContainLocation;
    }
}
