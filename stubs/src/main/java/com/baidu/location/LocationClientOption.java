// Stand-in for the Baidu Location SDK's LocationClientOption (not served by any registry): keeps the options.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    LocationMode locationMode;
    boolean isNeedAddress, openGps, locationNotify, isNeedLocationDescribe, isNeedLocationPoiList,
            ignoreKillProcess, enableSimulateGps;
    // Auto-notify mode: minimum interval (ms) and distance (m) between fixes; used as the scan span.
    int scanSpan, minDistance, sensitivity;
    String coorType;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    public void setIsNeedAddress(boolean b) { isNeedAddress = b; }
    public void setOpenGps(boolean b) { openGps = b; }
    public void setLocationNotify(boolean b) { locationNotify = b; }
    public void setIsNeedLocationDescribe(boolean b) { isNeedLocationDescribe = b; }
    public void setIsNeedLocationPoiList(boolean b) { isNeedLocationPoiList = b; }
    public void setIgnoreKillProcess(boolean b) { ignoreKillProcess = b; }
    public void setEnableSimulateGps(boolean b) { enableSimulateGps = b; }
    public void setCoorType(String type) { coorType = type; }

    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int sensitivity) {
        this.scanSpan = minTimeInterval;
        this.minDistance = minDistance;
        this.sensitivity = sensitivity;
    }
}
