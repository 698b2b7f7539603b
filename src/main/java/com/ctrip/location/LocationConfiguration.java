/*
 * Subclass of Baidu's MyLocationConfiguration that adds nothing; its constructor passes mode,
 * enable flag and marker straight to the parent.
 */
package com.ctrip.location;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationConfiguration;

/**
 * 定位参数设置，开启定位图层时使用
 * */
public class LocationConfiguration extends MyLocationConfiguration {

    public LocationConfiguration(LocationMode locationMode, boolean locationEnable, BitmapDescriptor customMarker) {
        super(locationMode, locationEnable, customMarker);
    }
}
