/*
 * Checks, under Robolectric, the rules GPSService and LocationViewModel apply to incoming fixes by
 * reading the MapSetEvents they put on RxBus. Most tests start the service with startGps, feed it
 * device fixes through GuidanceTest.fix or SDK locations straight into onReceiveLocation, and then
 * idle the main looper or wait on TaskEngine before reading the collected events. Event 8 carries
 * the shown location and event 48 the navigation answer. The bus subscription and service
 * controller sit in fields so stop can release them after each test, and east moves every fix to a
 * new longitude.
 */
package com.mivira.pujiang;

import android.Manifest;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.ctrip.location.AreaHelper;
import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.model.TestNavModel;
import com.mivira.pujiang.service.GPSService;
import com.mivira.pujiang.util.SharedPreferencesManager;
import com.mivira.pujiang.viewmodel.LocationViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import rx.Subscription;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules guidance rests on: GPS quality, heading codes, the map's bounds and when prediction starts. */
@RunWith(RobolectricTestRunner.class)
public class GpsRulesTest {

    /**
     * Every MapSetEvent seen since startGps. It is a copy-on-write list so the test can stream
     * over it while the subscription may still be adding.
     */
    private final List<MapSetEvent> events = new CopyOnWriteArrayList<>();
    private Subscription bus;
    private ServiceController<GPSService> gps;
    /**
     * Grows by 0.001 with each fix, so the first fix lies at longitude 121.501, the second at
     * 121.502, and so on.
     */
    private double east;

    @After
    public void stop() {
        // The null checks cover mapBoundsAndAreaCheck, which never calls startGps.
        if (bus != null) bus.unsubscribe();
        if (gps != null) gps.destroy();
    }

    @Test
    public void hasGpsFollowsAccuracyAndLocationType() {
        try (Host host = Host.start()) {
            startGps();
            // A GPS fix with 80 m accuracy passes and one with 80.5 m fails.
            assertTrue(hasGps(() -> fix(GPS_PROVIDER, 31.23, 80, 0)));
            assertFalse(hasGps(() -> fix(GPS_PROVIDER, 31.23, 80.5f, 0)));
            // Network fixes follow the same pattern: 30 m passes and 200 m fails.
            assertTrue(hasGps(() -> fix(LocationManager.NETWORK_PROVIDER, 31.23, 30, 0)));
            assertFalse(hasGps(() -> fix(LocationManager.NETWORK_PROVIDER, 31.23, 200, 0)));
            // None of these SDK result types is shown as a real fix, even with plausible
            // coordinates. The offline fix after the loop is shown as one.
            for (int type : new int[]{BDLocation.TypeServerError, BDLocation.TypeNetWorkException,
                    BDLocation.TypeCriteriaException, BDLocation.TypeOffLineLocationFail}) {
                assertFalse(hasGps(() -> gps.get().onReceiveLocation(sdkFix(type, 31.24, 121.50))));
            }
            assertTrue(hasGps(() -> gps.get().onReceiveLocation(sdkFix(BDLocation.TypeOffLineLocation, 31.24, 121.50))));
        }
    }

    @Test
    public void directionComparesLatitudeWithLastGoodFix() {
        try (Host host = Host.start()) {
            startGps();
            // Fixes below latitude 31.25 get 10 m accuracy and must each bring one answered
            // request. The two above it get 200 m and must bring none, so 31.26 and 31.29 never
            // become the last good fix.
            for (double lat : new double[]{31.2300, 31.2400, 31.2600, 31.2350, 31.2350, 31.2900, 31.2360}) {
                int answers = answered().size();
                boolean good = lat < 31.25;
                fix(GPS_PROVIDER, lat, good ? 10 : 200, 0);
                assertTrue(Host.idleUntil(() -> answered().size() == answers + (good ? 1 : 0)));
            }
            List<TestNavModel> answered = answered();
            // Trace: 31.23 has no earlier good fix, so 0. 31.24 rose, so 1. 31.235 is compared
            // with 31.24, not the bad 31.26, and fell, so 2. The repeated 31.235 did not rise, so
            // 2. 31.236 rose from 31.235, not from the bad 31.29, so 1.
            int[] expected = {0, 1, 2, 2, 1};
            for (int i = 0; i < expected.length; i++) {
                assertEquals(expected[i], answered.get(i).getDirection());
                // Each answer's last direction is the direction the previous answer's scenic
                // carried, and 0 for the first answer.
                assertEquals(i == 0 ? 0 : answered.get(i - 1).getScenic().getDirection(), answered.get(i).getLastDirection());
            }
        }
    }

    @Test
    public void mapBoundsAndAreaCheck() {
        // The north-east corner comes first, so the box spans latitudes 31.23 to 31.25 and
        // longitudes 121.49 to 121.51.
        LatLngBounds box = new LatLngBounds(new LatLng(31.25, 121.51), new LatLng(31.23, 121.49));
        LatLng boat = new LatLng(31.2301, 121.4999);
        assertTrue(AreaHelper.contains(box, boat, new LatLng(31.245, 121.505)));
        // These two points, 0.001 inside the north edge and the west edge, are rejected. The next
        // check shows that a boat outside the box rejects even a point the first check accepted.
        assertFalse(AreaHelper.contains(box, boat, new LatLng(31.249, 121.505)));
        assertFalse(AreaHelper.contains(box, boat, new LatLng(31.245, 121.491)));
        assertFalse(AreaHelper.contains(box, new LatLng(31.26, 121.50), new LatLng(31.245, 121.505)));

        LocationViewModel location = new LocationViewModel();
        // A type 1 location here becomes the current location and sets hasGps.
        BDLocation inside = send(1, 31.1925, 121.5545);
        assertSame(inside, location.currentLoc.get());
        assertTrue(location.hasGps.get());
        // Two more type 1 locations at other points leave the current location unchanged.
        send(1, 31.19, 121.50);
        send(1, 31.24, 121.484);
        assertSame(inside, location.currentLoc.get());
        // A type 3 location, the kind counted as a prediction, replaces the current one and clears
        // hasGps.
        BDLocation predicted = send(3, 31.2775, 121.4848);
        assertSame(predicted, location.currentLoc.get());
        assertFalse(location.hasGps.get());
        send(0, 31.24, 121.50);
        assertSame(predicted, location.currentLoc.get());
        location.onDestroy();
    }

    @Test
    public void predictionStartsOnlyWithSwitchEarlierGoodFixAndSpeed() throws Exception {
        try (Host host = Host.start()) {
            startGps();
            // No case here may predict: the first bad fix has no earlier good fix, the good fix at
            // speed 2.9 does not lead to one, and with the switch off neither does the good fix at
            // speed 3.
            inertial(true);
            fix(GPS_PROVIDER, 31.23, 200, 5);
            GuidanceTest.afterTaskEngine(1200);
            fix(GPS_PROVIDER, 31.231, 10, 2.9f);
            fix(GPS_PROVIDER, 31.232, 200, 5);
            GuidanceTest.afterTaskEngine(1200);
            inertial(false);
            fix(GPS_PROVIDER, 31.233, 10, 3);
            fix(GPS_PROVIDER, 31.234, 200, 5);
            GuidanceTest.afterTaskEngine(1200);
            assertEquals(0, GuidanceTest.predictions(events));

            // The switch is back on, and the bad fix now follows the good fix at speed 3, so
            // exactly one prediction is sent; speed 3 is enough where 2.9 was not.
            inertial(true);
            fix(GPS_PROVIDER, 31.235, 200, 5);
            GuidanceTest.afterTaskEngine(1200);
            assertEquals(1, GuidanceTest.predictions(events));
        }
    }

    private void startGps() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Subscribed before the service is created so no event from its start is missed.
        bus = RxBus.getInstance().toObservable(MapSetEvent.class).subscribe(events::add);
        // The service runs only through this controller: it is created, then given one start
        // command with start id 1.
        gps = Robolectric.buildService(GPSService.class).create().startCommand(0, 1);
    }

    private static void inertial(boolean on) {
        SharedPreferencesManager.putBoolean(RuntimeEnvironment.getApplication(), "config", "inertial_switch", on);
    }

    /** Whether GPSService took the fix as a good one: it then shows it as a real fix (event 8, type 1). */
    private boolean hasGps(Runnable fix) {
        // Cleared so the first event 8 found belongs to this fix.
        events.clear();
        fix.run();
        shadowOf(Looper.getMainLooper()).idle();
        // When no event 8 came, findFirst().get() throws, which fails the test instead of
        // returning false.
        MapSetEvent shown = events.stream().filter(e -> e.getEventType() == 8).findFirst().get();
        return ((BDLocation) shown.getMap().get("location")).getLocType() == 1;
    }

    /** The navigation info of each answered nearest-spot request, in order. */
    private List<TestNavModel> answered() {
        // Answers without a scenic are dropped, so only requests that found a spot count.
        return events.stream().filter(e -> e.getEventType() == 48)
                .map(e -> (TestNavModel) e.getMap().get("navigation"))
                .filter(TestNavModel::hasScenic).collect(Collectors.toList());
    }

    /** A device fix, each a little further east than the one before. */
    private void fix(String provider, double lat, float accuracy, float speed) {
        GuidanceTest.fix(provider, lat, 121.50 + (east += 0.001), accuracy, speed);
    }

    private static BDLocation sdkFix(int type, double lat, double lon) {
        BDLocation location = new BDLocation();
        location.setLocType(type);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    private static BDLocation send(int type, double lat, double lon) {
        // Builds what GPSService sends: event 8 with the location under the key "location".
        MapSetEvent event = new MapSetEvent(8);
        event.add("location", sdkFix(type, lat, lon));
        RxBus.getInstance().send(event);
        // Idling lets LocationViewModel handle the event before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the very object that was sent, so callers can compare by identity with
        // assertSame.
        return (BDLocation) event.getMap().get("location");
    }
}
