/*
 * Drives guidance end to end under Robolectric. openMap builds the main menu, opens its map tab
 * and starts GPSService, and the fix helpers feed device locations through the shadow
 * LocationManager. The tests then check the server's logs, the media session, the map and the
 * prompts. Screen and service live in static fields so the static helpers, also used by other test
 * classes, can set them up and close can tear them down after each test. Fix times come from
 * clock, which moves 6 s per fix, while afterTaskEngine keeps step with TaskEngine's own thread.
 */
package com.mivira.pujiang;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.mivira.pujiang.engine.TaskEngine;
import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.model.TestNavModel;
import com.mivira.pujiang.service.GPSService;
import com.mivira.pujiang.util.DeviceHelper;
import com.mivira.pujiang.util.SharedPreferencesManager;
import com.mivira.pujiang.view.activity.MainMenuActivity;
import com.mivira.pujiang.view.fragment.PromptDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

import static java.time.Duration.ofMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guidance: the device's fixes through GPSService to the nearest spot, the map, the audio and the logs. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {

    /** Spots of the server's data: 16 东方明珠广播电视塔, 3 杨浦大桥, 24 南浦大桥. */
    static final double[] PEARL = {31.2397, 121.4998}, YANGPU = {31.2585, 121.5280}, NANPU = {31.2135, 121.5005};

    /**
     * Set by openMap and cleared by close.
     */
    static ActivityController<MainMenuActivity> screen;
    static ServiceController<GPSService> gps;
    /**
     * Only grows, so fix times keep increasing through a run.
     */
    private static long clock;
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void leave() {
        close();
    }

    @Test
    public void fixHighlightsNearestSpotPlaysItAndIsLogged() throws Exception {
        try (Host host = Host.start()) {
            Host.media();
            // Counted before the map opens, so the one entry this fix adds sits at this index.
            int coordinates = Host.server().logs("coordinateLog").size();
            MainMenuActivity menu = openMap();
            // The scenic id shows that the fix at PEARL's coordinates was matched to spot 16.
            assertTrue(spotAnswered(PEARL, 10, 0).contains("\"scenicId\":16,"));
            List<String> fixes = Host.server().logs("coordinateLog");
            assertEquals(coordinates + 1, fixes.size());
            // The distance is 0.0 because the fix lies exactly on the spot.
            assertTrue(fixes.get(coordinates).contains("\"deviceId\":\"" + DeviceHelper.getLocalMac()
                    + "\",\"distance\":0.0,\"lat\":31.2397,\"lon\":121.4998"));

            // Gives playback time to start after the answer.
            Host.idle(ofMillis(500));
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(menu);
            assertTrue(playing(controller));
            // The media id is the hash code of the audio URL as a string, which ties the playing
            // item to spot 16.
            assertEquals(String.valueOf(("http://127.0.0.1:" + Host.server().port() + "/audio/16.wav").hashCode()),
                    controller.getMetadata().getDescription().getMediaId());
            BaiduMap map = MapTabTest.mapView(menu).getMap();
            assertEquals("东方明珠广播电视塔", MapTabTest.title(menu));
            assertEquals(PEARL[0], map.getLocationData().latitude, 0);
            // Only the current spot's marker uses the current-scenic icon.
            assertTrue(map.getMarkers().stream().anyMatch(m -> m.getPosition().latitude == PEARL[0]
                    && m.getIcon().getResourceId() == R.drawable.ic_scenic_marker_current));
        }
    }

    @Test
    public void autoPlayNeedsPrefAndNetworkAndAsksOnMobileData() throws Exception {
        try (Host host = Host.start()) {
            Host.media();
            // With auto broadcast off, an answered spot must not start playback.
            SharedPreferencesManager.putBoolean(app, "config", "auto_broad", false);
            MainMenuActivity menu = openMap();
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(menu);
            spotAnswered(PEARL, 10, 0);
            Host.idle(ofMillis(500));
            assertFalse(playing(controller));

            CheckBox auto = (CheckBox) MapTabTest.withText(menu, R.string.auto_broadcast);
            // Turns auto broadcast back on through the map tab's checkbox.
            auto.performClick();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, the next answered spot shows the network-unavailable prompt
            // instead of playing.
            shadowOf(cm).setActiveNetworkInfo(null);
            spotAnswered(YANGPU, 10, 0);
            assertEquals(app.getString(R.string.network_unavailable), promptText(menu));
            prompt(menu).getDialog().findViewById(R.id.dialogConfirm).performClick();
            Host.idle(ofMillis(200));

            // Cleared first so the mobile network is the only one. On mobile data, the prompt
            // warns about data use.
            shadowOf(cm).clearAllNetworks();
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            spotAnswered(NANPU, 10, 0);
            assertEquals(app.getString(R.string.net_warning), promptText(menu));
            prompt(menu).getDialog().findViewById(R.id.dialogCancel).performClick();
            Host.idle(ofMillis(200));
            // Cancelling the warning must turn auto broadcast off in both the checkbox and the
            // stored preference. The default of true makes this check fail if nothing was stored.
            assertFalse(auto.isChecked() || SharedPreferencesManager.getBoolean(app, "config", "auto_broad", true));
            assertFalse(playing(controller));
        }
    }

    @Test
    public void lostGpsPredictsEveryThreeSecondsUntilGoodFixReturns() throws Exception {
        try (Host host = Host.start()) {
            Host.media();
            SharedPreferencesManager.putBoolean(app, "config", "inertial_switch", true);
            List<MapSetEvent> events = new CopyOnWriteArrayList<>();
            Subscription bus = RxBus.getInstance().toObservable(MapSetEvent.class).subscribe(events::add);
            MainMenuActivity menu = openMap();
            View note = MapTabTest.withText(menu, R.string.no_gps);
            assertFalse(note.isShown());
            // A good fix at speed 3 comes first, because GpsRulesTest shows prediction needs an
            // earlier good fix with that speed.
            spotAnswered(PEARL, 10, 3);

            // A 200 m fix counts as lost GPS and shows the no-GPS note.
            fix(YANGPU, 200, 3);
            assertTrue(note.isShown());
            // At least two predictions must follow while this bad fix is the last one sent.
            assertTrue(Host.idleUntil(() -> predictions(events) >= 2));
            // While predicting, navigation answers carry this message instead of a spot.
            assertTrue(Host.idleUntil(() -> events.stream().anyMatch(e -> e.getEventType() == 48
                    && "惯性导航中...".equals(((TestNavModel) e.getMap().get("navigation")).getErrorMessage()))));
            assertTrue(note.isShown());

            fix(NANPU, 10, 3);
            assertFalse(note.isShown());
            // Flushes anything already due, takes the count, then waits past one 3 s period. An
            // unchanged count shows that prediction stopped after the good fix.
            afterTaskEngine(0);
            long made = predictions(events);
            afterTaskEngine(3500);
            assertEquals(made, predictions(events));
            bus.unsubscribe();
        }
    }

    /** Predicted positions GPSService has sent (event 8, type 3). */
    static long predictions(List<MapSetEvent> events) {
        // Type 3 marks a predicted location.
        return events.stream().filter(e -> e.getEventType() == 8
                && ((BDLocation) e.getMap().get("location")).getLocType() == 3).count();
    }

    /** Returns once TaskEngine's thread has run everything due within the given time from now. */
    static void afterTaskEngine(long ms) throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        // The marker runs once after ms. The 60 s period keeps it from repeating before it is
        // cancelled.
        ScheduledFuture<?> marker = TaskEngine.scheduleWithFixedDelay(ran::countDown, ms, 60000, TimeUnit.MILLISECONDS);
        // Fails if TaskEngine's thread does not reach the marker within 10 s.
        assertTrue(ran.await(10, TimeUnit.SECONDS));
        marker.cancel(false);
    }

    static boolean playing(MediaControllerCompat controller) {
        // No playback state yet counts as not playing.
        return controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    static PromptDialog prompt(MainMenuActivity menu) {
        // Null when no prompt is showing, which makes promptText throw.
        return (PromptDialog) menu.getSupportFragmentManager().findFragmentByTag(PromptDialog.TAG);
    }

    static String promptText(MainMenuActivity menu) {
        return ((TextView) prompt(menu).getDialog().findViewById(R.id.dialogContent)).getText().toString();
    }

    /** The main menu with location granted and its map tab chosen, which starts GPSService; the markers loaded. */
    static MainMenuActivity openMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MapTabTest.tap(screen.get(), 1);
        // The map tab must ask for GPSService exactly once.
        assertEquals(1, MapTabTest.gpsStarts(screen.get()));
        // Robolectric only records started services, so the service is built and started here as
        // that request would start it.
        gps = Robolectric.buildService(GPSService.class).create().startCommand(0, 1);
        BaiduMap map = MapTabTest.mapView(screen.get()).getMap();
        // All 29 spots' markers must be on the map before a test sends fixes.
        assertTrue(Host.idleUntil(() -> map.getMarkers().size() == 29));
        return screen.get();
    }

    /** Leaves the main menu (its onDestroy ends with the process exit the host refuses) and stops GPSService. */
    static void close() {
        try {
            if (screen != null) screen.pause().stop().destroy();
        } catch (SecurityException expected) {
        }
        if (gps != null) gps.destroy();
        // Cleared so the next openMap starts fresh and a repeated close does nothing.
        screen = null;
        gps = null;
    }

    /** A good fix at a spot; returns the broadcast log it brings, the answer handled on the main thread. */
    static String spotAnswered(double[] at, float accuracy, float speed) {
        // Counted before the fix, so the returned entry is the first one the fix added.
        int broadcasts = Host.server().logs("broadcastLog").size();
        fix(at, accuracy, speed);
        assertTrue(Host.idleUntil(() -> Host.server().logs("broadcastLog").size() > broadcasts));
        // Leaves 100 ms for the main thread to handle the answer after the log appears.
        Host.idle(ofMillis(100));
        return Host.server().logs("broadcastLog").get(broadcasts);
    }

    static void fix(double[] at, float accuracy, float speed) {
        // Uses the GPS provider, where 80 m accuracy or better is shown as a real fix.
        fix(LocationManager.GPS_PROVIDER, at[0], at[1], accuracy, speed);
    }

    /** A device fix 6 s after the previous one. */
    static void fix(String provider, double lat, double lon, float accuracy, float speed) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        location.setSpeed(speed);
        // For example, the first call sets time 6000 ms and elapsed realtime 6,000,000,000 ns.
        // Elapsed realtime is in nanoseconds, hence the factor of 1,000,000.
        location.setTime(clock += 6000);
        location.setElapsedRealtimeNanos(clock * 1000000L);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        // Lets the location callbacks run before returning.
        Host.idle(ofMillis(100));
    }
}
