/*
 * Wraps a Baidu LocationClient so that callers can register a listener and start or stop
 * positioning. The Context constructor uses Builder to create a client preset for high-accuracy
 * GPS fixes in bd09ll coordinates with address, description and nearby POI data. The other
 * constructor accepts any prepared client. start and stop check isStarted first, so repeated calls
 * do not restart or re-stop the client.
 */
package com.ctrip.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mivira.pujiang.util.Preconditions;

public class CLocationManager {

    /**
     * Public and reassignable. Every method dereferences it, so setting it to null makes later
     * calls fail.
     */
    public LocationClient mLocationClient=null;

    public void registerLocationListener(BDLocationListener listener){
        // Null is checked through Preconditions.checkNotNull with the given message before the
        // listener reaches the client.
        Preconditions.checkNotNull(listener, "registerLocationListener : listener can't be null");
        mLocationClient.registerLocationListener(listener);
    }

    /**
     * Guarded by isStarted so that calling it twice does not call start on a running client.
     */
    public void startLocation(){
        if(!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    public void stopLocation(){
        if(mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * Builds a client from a fresh Builder, so each instance made this way gets its own
     * LocationClient with the default option set.
     */
    public CLocationManager(Context context) {
        this(new Builder().build(context));
    }

    public CLocationManager(LocationClient client) {
        mLocationClient=client;
    }

    public static class Builder{

        /**
         * One option object per Builder; build hands the same object to each client it creates.
         */
        private LocationClientOption locationOption = new LocationClientOption();

        public Builder() {
            // 设置定位模式：高精度
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

            // 定位结果包含地址信息
            locationOption.setIsNeedAddress(true);

            // 使用GPS
            locationOption.setOpenGps(true);

            // GPS有效时不按 1S/1次 频率输出GPS结果
            locationOption.setLocationNotify(false);

            // 定位结果包含地址描述
            locationOption.setIsNeedLocationDescribe(true);

            // 定位结果包含周边POI列表
            locationOption.setIsNeedLocationPoiList(true);

            // stop时不杀死定位进程
            locationOption.setIgnoreKillProcess(true);

            // 不过滤GPS仿真结果
            locationOption.setEnableSimulateGps(false);

            // 位置提醒模式：时间间隔5000ms，距离5，灵敏度1
            locationOption.setOpenAutoNotifyMode(5000, 5, 1);

            //设置返回经纬度坐标类型
            locationOption.setCoorType("bd09ll");
        }

        /**
         * Creates a new LocationClient for the given context and applies the option; it does not
         * start the client.
         */
        public LocationClient build(Context context){
            LocationClient client = new LocationClient(context);
            client.setLocOption(locationOption);
            return client;
        }

    }
}
