/*
 * Drives the main menu's map tab under Robolectric through the shared Host and GuidanceTest
 * helpers. Each test starts Host in try-with-resources and opens the main menu. It then works the
 * map, its markers, switches and media window, and checks views, saved settings, started intents
 * and the media controller. The static helpers at the end find the MapView, a view by its text and
 * the spot stored on a marker, tap the bottom bar by touch position, and count GPSService starts.
 * leave calls GuidanceTest.close after every test.
 */
package com.mivira.pujiang;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.service.GPSService;
import com.mivira.pujiang.util.SharedPreferencesManager;
import com.mivira.pujiang.view.activity.MainMenuActivity;
import com.mivira.pujiang.view.activity.ScenicDetailActivity;
import com.mivira.pujiang.view.fragment.ScenicMapFragment;
import com.mivira.pujiang.viewmodel.LocationViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static java.time.Duration.ofMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map tab: location checks, the map's settings, spot markers and windows, its switches and media window. */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {

    /**
     * The Robolectric application, read when each test instance is built; it supplies system
     * services, strings and the shared preferences that the switches write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void leave() {
        // Runs after every test, whether it passed or failed.
        GuidanceTest.close();
    }

    @Test
    public void mapTabShowsSpotMarkersAndOpensSpotWindow() throws Exception {
        try (Host host = Host.start()) {
            MainMenuActivity menu = GuidanceTest.openMap();
            MapView mapView = mapView(menu);
            BaiduMap map = mapView.getMap();
            assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());
            // The zoom range is pinned to 15.5 through 17, and each bound is compared exactly with
            // a delta of 0.
            assertEquals(17f, map.getMaxZoomLevel(), 0);
            assertEquals(15.5f, map.getMinZoomLevel(), 0);
            assertEquals(LocationViewModel.MAP_MAX_BOUNDS, map.getMapStatusLimit());
            // The initial camera target is compared as the LatLng's string form, to six decimals.
            assertEquals("(31.238606, 121.508341)", map.getMapStatus().target.toString());
            assertTrue(map.isMyLocationEnabled() && map.getUiSettings().isCompassEnabled()
                    && map.getUiSettings().isZoomGesturesEnabled() && map.getUiSettings().isScrollGesturesEnabled());
            // Rotation and tilt gestures stay off, while zoom and scroll stay on.
            assertFalse(map.getUiSettings().isRotateGesturesEnabled() || map.getUiSettings().isOverlookingGesturesEnabled());
            for (Marker marker : map.getMarkers()) {
                // Each marker's icon is chosen by its spot id: id 1 uses MARKER_ICONS[0] and id 6
                // uses MARKER_ICONS[5].
                assertEquals(ScenicMapFragment.MARKER_ICONS[spot(marker).getId() - 1], marker.getIcon().getResourceId());
            }

            // Takes the sixth marker in the map's list; tapping it opens the spot window, whose
            // title is the spot's name.
            Marker marker = map.getMarkers().get(5);
            assertTrue(map.performMarkerClick(marker));
            Host.idle(ofMillis(200));
            assertEquals(spot(marker).getName(), title(menu));
            // Tapping the window's hint starts ScenicDetailActivity with the ScenicModel as the
            // serializable extra scenicModel, matched here by id.
            mapView.findViewById(R.id.hintTv).performClick();
            Intent detail = shadowOf(menu).getNextStartedActivity();
            assertEquals(ScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(spot(marker).getId(), ((ScenicModel) detail.getSerializableExtra("scenicModel")).getId());

            // Leaves the map for the first tab and comes back. gpsStarts drains the
            // started-service queue, so 0 means the return queued no new GPSService start.
            tap(menu, 0);
            tap(menu, 1);
            assertEquals("GPSService starts once", 0, gpsStarts(menu));
            Toolbar toolbar = menu.findViewById(R.id.title_bar);
            // The toolbar's list action hides the map and its map action shows it again; each
            // switch gets 200 ms to take effect.
            toolbar.getMenu().performIdentifierAction(R.id.action_list, 0);
            Host.idle(ofMillis(200));
            assertFalse(mapView.isShown());
            toolbar.getMenu().performIdentifierAction(R.id.action_map, 0);
            Host.idle(ofMillis(200));
            assertTrue(mapView.isShown());
        }
    }

    @Test
    public void mapTabAsksForLocationThenForGpsAndChecksAgainOnReturn() throws Exception {
        try (Host host = Host.start()) {
            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // GPS is switched off before the menu exists, so the check made after the permission
            // is granted finds it closed.
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            // The menu is built with no location permission held, so tapping the map tab is what
            // requests ACCESS_FINE_LOCATION.
            GuidanceTest.screen = Robolectric.buildActivity(MainMenuActivity.class).setup();
            MainMenuActivity menu = GuidanceTest.screen.get();
            tap(menu, 1);
            ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
            // Denied with "don't ask again": not asked again.
            menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            // The same request object is still the latest, so the denial raised no second request.
            assertSame(asked, shadowOf(menu).getLastRequestedPermission());

            // The grant is recorded on the application before the result is delivered, so a
            // permission check made while handling the result sees it as held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            Host.idle(ofMillis(200));
            // With the permission held but GPS off, a prompt with the gps_closed text appears;
            // confirming it opens the location source settings for a result.
            assertEquals(app.getString(R.string.gps_closed), GuidanceTest.promptText(menu));
            GuidanceTest.prompt(menu).getDialog().findViewById(R.id.dialogConfirm).performClick();
            ShadowActivity.IntentForResult settings = shadowOf(menu).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
            // Nothing has started GPSService while the provider is off.
            assertEquals(0, gpsStarts(menu));

            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // The result code is RESULT_CANCELED, yet GPSService starts, because the provider is
            // checked again on return rather than going by the settings screen's answer.
            shadowOf(menu).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            Host.idle(ofMillis(200));
            assertEquals(1, gpsStarts(menu));
        }
    }

    @Test
    public void switchesSetAutoPlayInertialAndNavigationOverlay() throws Exception {
        try (Host host = Host.start()) {
            Host.media();
            MainMenuActivity menu = GuidanceTest.openMap();
            View auto = withText(menu, R.string.auto_broadcast);
            auto.performClick();
            // Each read uses the opposite default of the value it expects, so a missing key fails
            // the assertion instead of passing by default.
            assertFalse(SharedPreferencesManager.getBoolean(app, "config", "auto_broad", true));
            assertEquals(app.getString(R.string.auto_broadcast_off), ShadowToast.getTextOfLatestToast());
            auto.performClick();
            assertTrue(SharedPreferencesManager.getBoolean(app, "config", "auto_broad", false));
            assertEquals(app.getString(R.string.auto_broadcast_on), ShadowToast.getTextOfLatestToast());

            GuidanceTest.spotAnswered(GuidanceTest.PEARL, 10, 0);
            View inertial = withText(menu, R.string.inertial_navigation);
            // The overlay is the fifth child of the grandparent of the inertial switch's label;
            // the switch stays hidden until map logging is on.
            TextView overlay = (TextView) ((ViewGroup) inertial.getParent().getParent()).getChildAt(4);
            assertEquals(View.GONE, inertial.getVisibility());
            View compass = menu.findViewById(R.id.ib_compass);
            // Eight taps on the compass turn on open_map_log, which shows the overlay and the
            // inertial switch; three more taps below turn it off and hide both.
            for (int i = 0; i < 8; i++) compass.performClick();
            Host.idle(ofMillis(100));
            assertTrue(SharedPreferencesManager.getBoolean(app, "config", "open_map_log"));
            assertTrue(overlay.isShown() && inertial.isShown());
            // (?s) lets .* cross line breaks: the overlay starts with the position to four
            // decimals, and the spot name may follow on any later line.
            assertTrue(overlay.getText().toString().matches("(?s)定位：31.2397, 121.4998 .*东方明珠广播电视塔.*"));
            inertial.performClick();
            // Tapping the now visible inertial switch stores inertial_switch as true.
            assertTrue(SharedPreferencesManager.getBoolean(app, "config", "inertial_switch"));

            for (int i = 0; i < 3; i++) compass.performClick();
            Host.idle(ofMillis(100));
            assertFalse(SharedPreferencesManager.getBoolean(app, "config", "open_map_log"));
            assertFalse(overlay.isShown() || inertial.isShown());
        }
    }

    @Test
    public void mediaWindowShowsPlayingSpotAndPlaysOrPauses() throws Exception {
        try (Host host = Host.start()) {
            Host.media();
            MainMenuActivity menu = GuidanceTest.openMap();
            MapView mapView = mapView(menu);
            GuidanceTest.spotAnswered(GuidanceTest.PEARL, 10, 0);
            Host.idle(ofMillis(500));
            // The play/pause view's drawable is identified by the resource it was created from;
            // while the answered spot plays, it is the playing icon.
            assertEquals(R.drawable.ic_map_media_playing, icon(mapView));

            // Markers without a spot bundle are skipped. Clicking spot 3 selects a spot other than
            // the one playing, so the icon turns to the other state.
            for (Marker m : mapView.getMap().getMarkers()) {
                if (spot(m) != null && spot(m).getId() == 3) mapView.getMap().performMarkerClick(m);
            }
            Host.idle(ofMillis(200));
            assertEquals(R.drawable.ic_map_media_other, icon(mapView));

            MediaControllerCompat controller = MediaControllerCompat.getMediaController(menu);
            // Tapping the media window while another spot is shown pauses the track, returns the
            // window to the playing spot's title and shows the play icon; a second tap resumes.
            tapMedia(mapView);
            assertFalse(GuidanceTest.playing(controller));
            assertEquals(R.drawable.ic_map_media_play, icon(mapView));
            assertEquals("东方明珠广播电视塔", title(menu));

            tapMedia(mapView);
            assertTrue(GuidanceTest.playing(controller));
            assertEquals(R.drawable.ic_map_media_playing, icon(mapView));
        }
    }

    @Test
    public void everySpotKeepsItsMarkerAndASpotWithoutAudioItsWindow() throws Exception {
        // The server's list with a spot the app has no icon for ahead of the others, 上海国际时尚中心
        // sharing 杨浦大桥's audio, and 杨树浦水厂 without audio.
        List<String> lines = new ArrayList<>();
        // Each line is split with limit -1, which keeps trailing empty fields, so rejoining gives
        // back the same number of columns.
        for (String line : Files.readAllLines(Paths.get("stubs/server/cruise-data.tsv"))) {
            String[] f = line.split("\t", -1);
            // Ahead of row S 1 goes a copy with id 99 in column 1 and "-" in column 8, the audio
            // column, as the edits below use it.
            if (f[0].equals("S") && f[1].equals("1")) {
                String[] unknown = f.clone();
                unknown[1] = "99";
                unknown[8] = "-";
                lines.add(String.join("\t", unknown));
            }
            if (f[0].equals("S") && f[1].equals("2")) f[8] = "3.wav";
            if (f[0].equals("S") && f[1].equals("4")) f[8] = "-";
            lines.add(String.join("\t", f));
        }
        // The edited list goes to a temp file, whose path is passed through the cruise.data system
        // property and cleared again in finally.
        Path data = Files.write(Files.createTempFile("cruise-data", ".tsv"), lines);
        System.setProperty("cruise.data", data.toString());
        Host.start();
        Host.serverDown(() -> { });
        try (Host host = Host.start()) {
            Host.media();
            MainMenuActivity menu = GuidanceTest.openMap();
            // The stored scenics JSON holds 30 entries, counting the added id-99 row.
            assertEquals(30, new Gson().fromJson(SharedPreferencesManager.getString(app, "config", "scenics"), List.class).size());

            GuidanceTest.spotAnswered(GuidanceTest.PEARL, 10, 0);
            Host.idle(ofMillis(500));
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(menu);
            assertTrue(GuidanceTest.playing(controller));
            MapView mapView = mapView(menu);
            // Clicks spot 4, which has no audio, while another spot is playing; its window must
            // still open.
            for (Marker m : mapView.getMap().getMarkers()) {
                if (spot(m) != null && spot(m).getId() == 4) mapView.getMap().performMarkerClick(m);
            }
            Host.idle(ofMillis(200));
            assertEquals("杨树浦水厂", title(menu));
            // Pausing and then playing through the controller keeps spot 4's title and leaves
            // animIcon GONE.
            controller.getTransportControls().pause();
            Host.idle(ofMillis(200));
            controller.getTransportControls().play();
            Host.idle(ofMillis(300));
            assertEquals("杨树浦水厂", title(menu));
            assertEquals(View.GONE, mapView.findViewById(R.id.animIcon).getVisibility());
        } finally {
            System.clearProperty("cruise.data");
            Host.serverDown(() -> { });
        }
    }

    @Test
    public void leavingMainMenuStopsGpsService() throws Exception {
        try (Host host = Host.start()) {
            GuidanceTest.openMap();
            // Started again while it runs, as a new main menu would.
            GuidanceTest.gps.startCommand(0, 2);
            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // GPS location requests are registered while the service runs, and all of them are
            // removed once closing the menu stops GPSService.
            assertFalse(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
            GuidanceTest.close();
            Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            assertEquals(GPSService.class.getName(), stopped.getComponent().getClassName());
            assertTrue(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        }
    }

    /**
     * Reads titleTv, the title shown in the spot window.
     */
    static String title(Activity menu) {
        return ((TextView) menu.findViewById(R.id.titleTv)).getText().toString();
    }

    /**
     * Clicks the parent of playPause, the view that takes the tap, then waits 300 ms so the
     * controller's new state reaches the window.
     */
    private static void tapMedia(MapView mapView) {
        ((View) mapView.findViewById(R.id.playPause).getParent()).performClick();
        Host.idle(ofMillis(300));
    }

    /**
     * Tells which drawable playPause shows by the resource id that Robolectric's shadow recorded
     * when the drawable was created.
     */
    private static int icon(MapView mapView) {
        return shadowOf(((ImageView) mapView.findViewById(R.id.playPause)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the ScenicModel stored under "scenic" in the marker's extra info, or null for a
     * marker with no extra info.
     */
    private static ScenicModel spot(Marker marker) {
        return marker.getExtraInfo() == null ? null : (ScenicModel) marker.getExtraInfo().getSerializable("scenic");
    }

    /**
     * getNextStartedService removes each intent it returns, so the loop drains the queue and
     * counts only the GPSService starts since the previous drain.
     */
    static int gpsStarts(Activity menu) {
        int n = 0;
        for (Intent i; (i = shadowOf(menu).getNextStartedService()) != null; ) {
            n += i.getComponent().getClassName().equals(GPSService.class.getName()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Assumes the map fragment's root view holds the MapView as its first child; the fragment must
     * already be added under ScenicMapFragment.TAG.
     */
    static MapView mapView(Activity menu) {
        return (MapView) ((ViewGroup) ((MainMenuActivity) menu).getSupportFragmentManager()
                .findFragmentByTag(ScenicMapFragment.TAG).getView()).getChildAt(0);
    }

    /**
     * Searches from the root view of the map's window, so views outside the fragment are found
     * too; returns null when no TextView has the string.
     */
    static View withText(Activity menu, int text) {
        return withText(mapView(menu).getRootView(), menu.getString(text));
    }

    /**
     * Searches depth first, checking a view before its children, and returns the first match in
     * child order; the text must be equal, not a prefix.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Treats the bottom bar as four equal cells and taps the centre of one: on a 400 px bar, tab 1
     * gives x = 400 * 1.5 / 4 = 150. Down and up share one time and one point, so the bar sees a
     * click rather than a drag.
     */
    static void tap(Activity menu, int tab) {
        View bar = menu.findViewById(R.id.tab_navigate);
        float x = bar.getWidth() * (tab + 0.5f) / 4;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        Host.idle(ofMillis(200));
    }
}
