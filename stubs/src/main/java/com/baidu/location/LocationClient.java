// Stand-in for the Baidu Location SDK's LocationClient (not served by any registry): while started it takes
// the device's fixes from Android's LocationManager (GPS if the options open it, network in Hight_Accuracy
// mode), turns each into a BDLocation and hands it to the registered listeners on the main looper.
// Coordinates are passed through as the device gives them (no bd09ll conversion).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final LocationManager mManager;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final LocationListener mDeviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location l) {
            BDLocation loc = new BDLocation();
            loc.latitude = l.getLatitude();
            loc.longitude = l.getLongitude();
            loc.radius = l.getAccuracy();
            loc.speed = l.getSpeed();
            loc.direction = l.getBearing();
            loc.altitude = l.getAltitude();
            loc.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(l.getTime()));
            loc.locType = LocationManager.GPS_PROVIDER.equals(l.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(loc);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onProviderDisabled(String provider) {}
    };

    public LocationClient(Context context) {
        mManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) { mOption = option; }

    public void registerLocationListener(BDLocationListener listener) { mListeners.add(listener); }

    public boolean isStarted() { return mStarted; }

    public void start() {
        if (mOption.openGps) request(LocationManager.GPS_PROVIDER);
        if (mOption.locationMode == LocationClientOption.LocationMode.Hight_Accuracy) request(LocationManager.NETWORK_PROVIDER);
        mStarted = true;
    }

    private void request(String provider) {
        mManager.requestLocationUpdates(provider, mOption.scanSpan, mOption.minDistance, mDeviceListener, Looper.getMainLooper());
    }

    public void stop() {
        mManager.removeUpdates(mDeviceListener);
        mStarted = false;
    }
}
