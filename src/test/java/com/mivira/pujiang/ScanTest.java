/*
 * Checks the scan action on the main menu's map tab. tapScan grants the given permissions, builds
 * the menu, touches the tab bar at tab 1 and invokes action_scan. Without CAMERA the menu asks for
 * it with request code 5 and opens the scanner only after a granted result. With CAMERA it starts
 * CaptureActivity for a result at once, with the integrator's extras, and it reads
 * Intents.Scan.RESULT from the answer. Each test keeps Host in try-with-resources, so it is closed
 * when the test ends.
 */
package com.mivira.pujiang;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.mivira.pujiang.view.activity.CaptureActivity;
import com.mivira.pujiang.view.activity.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu's action_scan, on the map tab's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private static MainMenuActivity tapScan(String... granted) {
        // Permissions are granted before the activity is built, so its permission checks see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        View tabs = menu.findViewById(R.id.tab_navigate);
        long now = SystemClock.uptimeMillis();
        // The centre of the second of four equal tabs: for a 400 px wide bar, x = 400 × 1.5 / 4 =
        // 150.
        float x = tabs.getWidth() * 1.5f / 4;
        // Sends a DOWN and then an UP at the same point, forming one tap.
        tabs.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        Host.idle(Duration.ofMillis(200));
        Toolbar toolbar = menu.findViewById(R.id.title_bar);
        // The assert requires the toolbar's menu to have handled action_scan.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_scan, 0));
        return menu;
    }

    @Test
    public void scanAsksForTheCameraThenOpensTheScanner() {
        try (Host host = Host.start()) {
            MainMenuActivity menu = tapScan(Manifest.permission.ACCESS_FINE_LOCATION);
            ShadowActivity.PermissionsRequest ask = shadowOf(menu).getLastRequestedPermission();
            // Code 5 is also the code passed back to onRequestPermissionsResult below.
            assertEquals(5, ask.requestCode);
            assertArrayEquals(new String[]{Manifest.permission.CAMERA}, ask.requestedPermissions);
            // The shadow records the permission request as a started activity with
            // ACTION_REQUEST_PERMISSIONS.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(menu).getNextStartedActivity().getAction());

            // Denied with "don't ask again": not asked again.
            menu.onRequestPermissionsResult(5, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            // The same request object is still the last one, so no new request was made.
            assertSame(ask, shadowOf(menu).getLastRequestedPermission());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // Once CAMERA is granted, a granted result makes the menu start the scanner for a
            // result.
            menu.onRequestPermissionsResult(5, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            ShadowActivity.IntentForResult scan = shadowOf(menu).getNextStartedActivityForResult();
            assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        }
    }

    @Test
    public void scanWithTheCameraGrantedOpensTheScannerAndItsResultIsParsed() throws Exception {
        try (Host host = Host.start()) {
            MainMenuActivity menu = tapScan(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
            ShadowActivity.IntentForResult scan = shadowOf(menu).getNextStartedActivityForResult();
            assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
            assertEquals("QR_CODE", scan.intent.getStringExtra(Intents.Scan.FORMATS));
            assertEquals("请将二维码置于取景框中扫描", scan.intent.getStringExtra(Intents.Scan.PROMPT_MESSAGE));
            // The intent asks for camera id 0, with -1 returned only if the extra were missing,
            // and for the beep to be on.
            assertEquals(0, scan.intent.getIntExtra(Intents.Scan.CAMERA_ID, -1));
            assertTrue(scan.intent.getBooleanExtra(Intents.Scan.BEEP_ENABLED, false));
            // Opens the scanner from the intent, so the test can check that the prompt extra
            // reaches its status view.
            Activity scanner = Host.open(scan.intent);
            TextView prompt = scanner.findViewById(com.google.zxing.client.android.R.id.zxing_status_view);
            assertEquals("请将二维码置于取景框中扫描", prompt.getText().toString());

            // The scanner answers with the code it read.
            List<String> read = new ArrayList<>();
            // An Intent subclass that records every name requested through getStringExtra, so the
            // test can check that the menu read RESULT.
            Intent result = new Intent() {
                @Override
                public String getStringExtra(String name) {
                    read.add(name);
                    return super.getStringExtra(name);
                }
            }.putExtra(Intents.Scan.RESULT, "https://cruise.example/").putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
            // Delivers RESULT_OK with that intent to the menu, as if it came back for the scan
            // request.
            shadowOf(menu).receiveResult(scan.intent, Activity.RESULT_OK, result);
            assertTrue(read.contains(Intents.Scan.RESULT));
        }
    }
}
