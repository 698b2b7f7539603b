/*
 * Listens on the event bus for location events and turns them into bindable fields. It keeps the
 * latest location that falls inside a fixed rectangle and a flag that is true only when the newest
 * location's type is 1. The constructor subscribes at once, delivery runs on the main thread, and
 * onDestroy unsubscribes.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.util.LogUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LocationViewModel extends ViewModel {

    private static final String TAG = LocationViewModel.class.getSimpleName();

    /**
     * The two corners span MAP_MAX_BOUNDS, which is public and static, so other code can share
     * this box.
     */
    private static LatLng NORTH_WEST = new LatLng(31.277542, 121.484748);
    private static LatLng SOUTH_EAST = new LatLng(31.192043, 121.554653);
    public static LatLngBounds MAP_MAX_BOUNDS = new LatLngBounds.Builder()
            .include(NORTH_WEST)
            .include(SOUTH_EAST)
            .build();
    /**
     * The last accepted location. Out-of-bounds or type-0 locations leave it unchanged.
     */
    public final ObservableField<BDLocation> currentLoc = new ObservableField<>();
    /**
     * Starts true until the first location event arrives.
     */
    public final ObservableBoolean hasGps = new ObservableBoolean(true);

    public LocationViewModel() {
        onInit();
    }

    public void onInit() {
        registerLocChange();
    }

    public void onDestroy() {
        mCompositeSubscription.clear();
    }

    private void registerLocChange() {
        Subscription subscription = RxBus.getInstance().toObservable(MapSetEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MapSetEvent>() {
                    @Override
                    public void call(MapSetEvent event) {
                        // Only type 8 events are handled; every other type is skipped.
                        if (event.getEventType() == 8) {
                            try {
                                BDLocation loc = (BDLocation) event.getMap().get("location");
                                // only accept locations inside the map bounds
                                if (loc != null && loc.getLocType() != 0) {
                                    LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                                    if (MAP_MAX_BOUNDS.contains(latLng)) {
                                        currentLoc.set(loc);
                                    }
                                }
                                // Updated for every type 8 event, including rejected ones; a
                                // missing location makes it false.
                                hasGps.set(loc != null && loc.getLocType() == 1);
                            } catch (Exception e) {
                                LogUtil.e(TAG, "my location event error = ", e.getMessage());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends the bus subscription, so later location events are not
                        // received.
                        LogUtil.e(TAG, "my location event error = ", throwable.getMessage());
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
