// Stand-in for the Baidu Location SDK's BDLocation (not served by any registry): one location fix.
package com.baidu.location;

import java.util.List;

/**
 * Holds one fix in package-visible fields that LocationClient fills directly; only locType,
 * latitude and longitude have setters, and the address, operator, description and POI getters
 * return whatever was left unset (null or 0).
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    // Filled by LocationClient; address, operators, description and POIs stay unset (no Baidu server).
    String time;
    int locType;
    double latitude, longitude, altitude;
    float radius, speed, direction;
    int satelliteNumber, operators;
    String addrStr, locationDescribe;
    List<Poi> poiList;

    public String getTime() { return time; }
    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public float getSpeed() { return speed; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public double getAltitude() { return altitude; }
    public float getDirection() { return direction; }
    public String getAddrStr() { return addrStr; }
    public int getOperators() { return operators; }
    public String getLocationDescribe() { return locationDescribe; }
    public List<Poi> getPoiList() { return poiList; }
}
