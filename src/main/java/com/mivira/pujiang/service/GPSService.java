/*
 * Runs as a started service that receives location fixes from a CLocationManager, uses each fix to
 * ask the server for the nearest scenic spot, and publishes the results on RxBus as MapSetEvent
 * messages. Each fix is logged and posted as a coordinate log. It is then either sent straight to
 * getNearest, when judged a GPS fix, or handed to startGuidance, which schedules repeated
 * getNearest calls from the position the server last predicted. Volatile fields carry state
 * between the fix callback, the network callbacks and that scheduled task: the last GPS fix, the
 * last scenic's direction, and the next predicted position and direction.
 */
package com.mivira.pujiang.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.ctrip.location.CLocationManager;
import com.mivira.pujiang.engine.TaskEngine;
import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.model.LogEntity;
import com.mivira.pujiang.model.RequestEntity;
import com.mivira.pujiang.model.ResultMessage;
import com.mivira.pujiang.model.ScenicListModel;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.model.TestNavModel;
import com.mivira.pujiang.net.RequestExtract;
import com.mivira.pujiang.util.DeviceHelper;
import com.mivira.pujiang.util.LogUtil;
import com.mivira.pujiang.util.SharedPreferencesManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class GPSService extends Service implements BDLocationListener {

    private static final String TAG = GPSService.class.getSimpleName();

    private Handler mCountDownHandler;
    private CLocationManager mLocationManager;
    /**
     * Id of the last scenic sent to the broadcast log; postBroadcast posts only when the nearest
     * scenic changes, so repeated fixes near one spot give one log entry.
     */
    private volatile int mLoggedScenicId;
    /**
     * Direction reported by the last scenic returned; it is sent as lastDirection in the next
     * nearest request.
     */
    private volatile int mLastScenicDirection = 0;
    /**
     * Predicted position and direction for the next guidance request; written by the getNearest
     * success callback and read by the scheduled guidance task.
     */
    private volatile int mNextDirection = 0;
    private volatile double mNextLatitude;
    private volatile double mNextLongitude;
    /**
     * Last fix judged to be GPS; it is the reference for travel direction and the speed source for
     * guidance.
     */
    private volatile BDLocation mLastBDLocation;
    /**
     * Handle of the running guidance task, if any; cancelled when a GPS fix arrives or the service
     * is destroyed.
     */
    private ScheduledFuture mGuideFuture;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only by starting it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent,
                              int flags,
                              int startId) {
        // A second start keeps the location manager already running.
        if (mLocationManager == null) {
            initLocationManager(getApplicationContext());
        }
        mCountDownHandler = new Handler();
        imitateGPS();
        return super.onStartCommand(intent, flags, startId);
    }

    private void initLocationManager(Context context) {
        mLocationManager = new CLocationManager(context);
        mLocationManager.registerLocationListener(this);
        mLocationManager.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels with interruption so no further predicted requests are issued after the service
        // stops.
        if (mGuideFuture != null && !mGuideFuture.isCancelled()) {
            mGuideFuture.cancel(true);
        }
        mLocationManager.stopLocation();
    }

    private void imitateGPS() {
    }

    @Override
    public void onReceiveLocation(final BDLocation location) {
        if (location != null) {
            StringBuilder sb = new StringBuilder(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            // A fix whose accuracy radius is above 80 counts as no GPS: radius 35.0 gives true and
            // 120.0 gives false. Because the test is a negation, a NaN radius still gives true.
            boolean hasGps = !(location.getRadius() > 80.0);
            // These branches only add detail to the log text, except the failure types, which also
            // force hasGps to false whatever the radius.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                hasGps = false;
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
                hasGps = false;
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                hasGps = false;
            } else if (location.getLocType() == BDLocation.TypeOffLineLocationFail) {
                sb.append("\ndescribe : ");
                sb.append("离线定位失败");
                hasGps = false;
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());
            // The POI list may be null; it is logged only when present.
            List<Poi> pois = location.getPoiList();
            if (pois != null) {
                sb.append("\npoilist size = : ");
                sb.append(pois.size());
                for (Poi p : pois) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId()).append(" ").append(p.getName()).append(" ").append(p.getRank());
                }
            }
            LogUtil.i(TAG, sb.toString());
            // The nearest lookup is issued before the coordinate post, but both requests are
            // asynchronous, so their replies can arrive in either order.
            requestNearestScenic(location, hasGps);
            postCoordinate(location);
        }
    }

    private void requestNearestScenic(BDLocation location, boolean hasGps) {

        double curLatitude = location.getLatitude();
        double curLongitude = location.getLongitude();
        int lastDirection = mLastScenicDirection;
        int curDirection;
        // Direction is 0 before any GPS fix, 1 when latitude rose since the last GPS fix and 2
        // otherwise. For example, last 31.20 and now 31.21 gives 1; equal latitudes give 2.
        if (mLastBDLocation == null) {
            curDirection = 0;
        } else {
            if (curLatitude > mLastBDLocation.getLatitude()) {
                curDirection = 1;
            } else {
                curDirection = 2;
            }
        }
        if (hasGps) {
            // A real fix stops any running guidance, so predicted requests do not interleave with
            // real ones.
            if (mGuideFuture != null && !mGuideFuture.isCancelled()) {
                mGuideFuture.cancel(true);
            }
            // Only GPS fixes are stored, so direction and guidance speed come from the last good
            // fix.
            mLastBDLocation = location;
            getNearestScenic(curLatitude, curLongitude, lastDirection, curDirection,
                    location.getRadius(), location.getSpeed(), true);
        } else {
            // Without GPS, subscribers first get a navigation event with the raw fix and an error
            // text. They then get a location event whose type is overwritten with 0, before
            // guidance may start.
            TestNavModel navModel = new TestNavModel();
            navModel.setRequestLat(location.getLatitude());
            navModel.setRequestLon(location.getLongitude());
            navModel.setAccuracy(location.getRadius());
            navModel.setSpeed(location.getSpeed());
            navModel.setErrorMessage("GPS定位失败");
            sendNavEvent(navModel);
            location.setLocType(0);
            sendLocationEvent(location);
            startGuidance();
        }
    }


    private void postBroadcast(ScenicModel scenic,
                               double latitude,
                               double longitude,
                               int lastDirection,
                               int direction) {
        // The id is recorded before the post, so a failed post is not retried for the same scenic.
        if (mLoggedScenicId != scenic.getId()) {
            mLoggedScenicId = scenic.getId();
            LogEntity logEntity = new LogEntity();
            logEntity.setScenicId(scenic.getId());
            logEntity.setDeviceId(DeviceHelper.getLocalMac());
            logEntity.setDistance(scenic.getDistance());
            logEntity.setLat(latitude);
            logEntity.setLon(longitude);
            logEntity.setLastDirection(lastDirection);
            logEntity.setDirection(direction);
            // The entity is wrapped under the key LogEntity and turned into the request body by
            // RequestEntity.createRequest.
            HashMap<String, Object> map = new HashMap<>(1);
            map.put("LogEntity", logEntity);
            // The result arrives on the main thread through handleResult; both outcomes are only
            // logged.
            RequestExtract.service()
                    .logPost(new RequestEntity().createRequest(map), "broadcastLog")
                    .compose(RequestExtract.<ResultMessage>handleResult())
                    .subscribe(new Action1<ResultMessage>() {
                        @Override
                        public void call(ResultMessage message) {
                            LogUtil.i(TAG, "postBroadcast : code = ", message.getErrorCode());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtil.e(TAG, "postBroadcast : error", throwable);
                        }
                    });
        }
    }

    /**
     * Called for every non-null fix, GPS or not, so each received position reaches the coordinate
     * log.
     */
    private void postCoordinate(BDLocation location) {
        LogEntity logEntity = new LogEntity();
        logEntity.setLat(location.getLatitude());
        logEntity.setLon(location.getLongitude());
        logEntity.setDir(location.getDirection());
        logEntity.setDeviceId(DeviceHelper.getLocalMac());
        logEntity.setAccuracy(location.getRadius());
        logEntity.setSpeed(location.getSpeed());
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("LogEntity", logEntity);
        RequestExtract.service()
                .logPost(new RequestEntity().createRequest(map), "coordinateLog")
                .compose(RequestExtract.<ResultMessage>handleResult())
                .subscribe(new Action1<ResultMessage>() {
                    @Override
                    public void call(ResultMessage result) {
                        LogUtil.i(TAG, "postCoordinate : code = ", result.getErrorCode(),
                                " ; message = ", result.getErrorMessage());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "postCoordinate : error = ", throwable);
                    }
                });
    }

    /**
     * 惯性导航：GPS 失效且上次速度足够时，按预测位置定时请求最近景点
     */
    private void startGuidance() {
        final boolean openInertial = SharedPreferencesManager.getBoolean(this, "config", "inertial_switch");
        // Guidance starts only when the inertial_switch preference is on, no task is running, a
        // GPS fix exists and that fix's speed is at least 3.0. A last speed of 2.5 keeps it off;
        // 3.0 turns it on.
        if (openInertial && (mGuideFuture == null || mGuideFuture.isCancelled()) && mLastBDLocation != null && !(mLastBDLocation.getSpeed() < 3.0f)) {
            // Scheduled with an initial delay of 1 and a fixed delay of 3, in seconds.
            mGuideFuture = TaskEngine.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // Reads the prediction left by the previous reply. The first run uses what the
                    // last successful GPS reply stored, which is that fix's own position, and the
                    // direction set earlier, initially 0.
                    double curLatitude = mNextLatitude;
                    double curLongitude = mNextLongitude;
                    int lastDirection = mLastScenicDirection;
                    int curDirection = mNextDirection;
                    // Accuracy is sent as 0 and speed as the last GPS fix's speed, with hasGps
                    // false, so the request carries noGps as 1.
                    getNearestScenic(curLatitude, curLongitude, lastDirection, curDirection, 0f, mLastBDLocation.getSpeed(), false);
                }
            }, 1, 3, TimeUnit.SECONDS);
        }
    }

    private void getNearestScenic(final double curLatitude,
                                  final double curLongitude,
                                  final int lastDirection,
                                  final int curDirection,
                                  final float accuracy,
                                  final float speed,
                                  final boolean hasGps) {
        LogUtil.i(TAG, "getNearestScenic : \ncurLatLon = (", curLatitude, " , ", curLongitude, ")",
                "\nlastDirection = ", lastDirection,
                "\ncurDirection = ", curDirection,
                "\nhasGps = ", hasGps);
        // A BDLocation built here carries the requested coordinates to map subscribers before the
        // network reply. Its type is 1 for real fixes and 3 for predicted ones.
        BDLocation location = new BDLocation();
        location.setLatitude(curLatitude);
        location.setLongitude(curLongitude);
        location.setLocType(hasGps ? 1 : 3);
        sendLocationEvent(location);
        RequestExtract.service()
                .getNearest(curLatitude,
                        curLongitude,
                        lastDirection,
                        curDirection,
                        accuracy,
                        speed,
                        hasGps ? 0 : 1,
                        DeviceHelper.getLocalMac())
                .compose(RequestExtract.<ScenicListModel>handleResult())
                .subscribe(new Action1<ScenicListModel>() {
                    @Override
                    public void call(final ScenicListModel scenics) {
                        // In guidance mode the coordinates returned by the server become the next
                        // predicted position. Direction is 1 if that latitude is not below the
                        // current one, else 2; for example, current 31.20 and returned 31.19 give
                        // 2.
                        if (!hasGps) {
                            mNextLatitude = scenics.getLat();
                            mNextLongitude = scenics.getLon();
                            mNextDirection = mNextLatitude >= curLatitude ? 1 : 2;
                        } else {
                            // With GPS, the prediction resets to the real position, so a later
                            // guidance run starts from there.
                            mNextLatitude = curLatitude;
                            mNextLongitude = curLongitude;
                        }
                        TestNavModel navModel = new TestNavModel();
                        navModel.setRequestLat(curLatitude);
                        navModel.setRequestLon(curLongitude);
                        navModel.setLastDirection(lastDirection);
                        navModel.setDirection(curDirection);
                        navModel.setShadowLat(scenics.getLat());
                        navModel.setShadowLon(scenics.getLon());
                        navModel.setAccuracy(accuracy);
                        navModel.setSpeed(speed);
                        navModel.setErrorMessage(hasGps ? "" : "惯性导航中...");
                        // Only the first scenic in the list is used; a null or empty list still
                        // sends the navigation event, without a scenic.
                        if (scenics.getScenics() != null && !scenics.getScenics().isEmpty()) {
                            ScenicModel scenic = scenics.getScenics().get(0);
                            sendScenicEvent(scenic);
                            postBroadcast(scenic, curLatitude, curLongitude, lastDirection, curDirection);
                            // This direction becomes lastDirection for the next request, real or
                            // predicted; postBroadcast above already received the values captured
                            // for this request.
                            mLastScenicDirection = scenic.getDirection();
                            LogUtil.i(TAG, "getNearestScenic scenic : scenic = ", scenic.getName(), " ; scenic direction = ", mLastScenicDirection);
                            navModel.setScenic(scenic);
                        }
                        sendNavEvent(navModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors, including a ResponseException from a non-success result, become
                        // a navigation event carrying the message. The prediction fields stay
                        // unchanged, so the next guidance run repeats the same point.
                        LogUtil.e(TAG, "getNearest error : ", throwable);
                        TestNavModel navModel = new TestNavModel();
                        navModel.setRequestLat(curLatitude);
                        navModel.setRequestLon(curLongitude);
                        navModel.setLastDirection(lastDirection);
                        navModel.setDirection(curDirection);
                        navModel.setAccuracy(accuracy);
                        navModel.setSpeed(speed);
                        navModel.setErrorMessage(throwable.getMessage());
                        sendNavEvent(navModel);
                    }
                });


    }

    /**
     * Each send helper wraps one named value in a MapSetEvent of a fixed type and posts it on the
     * shared RxBus instance.
     */
    private void sendLocationEvent(BDLocation location) {
        MapSetEvent locEvent = new MapSetEvent(8);
        locEvent.add("location", location);
        RxBus.getInstance().send(locEvent);
    }

    private void sendScenicEvent(ScenicModel scenic) {
        MapSetEvent event = new MapSetEvent(7);
        event.add("scenicId", scenic.getId());
        RxBus.getInstance().send(event);
    }

    private void sendNavEvent(TestNavModel navModel) {
        MapSetEvent event = new MapSetEvent(48);
        event.add("navigation", navModel);
        RxBus.getInstance().send(event);
    }
}
