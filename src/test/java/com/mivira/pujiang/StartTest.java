package com.mivira.pujiang;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mivira.pujiang.R;
import com.mivira.pujiang.base.CruiseApplication;
import com.mivira.pujiang.util.SharedPreferencesManager;
import com.mivira.pujiang.view.activity.GuideActivity;
import com.mivira.pujiang.view.activity.MainMenuActivity;
import com.mivira.pujiang.view.activity.WelcomeActivity;
import com.mivira.pujiang.view.fragment.CruiseInfoFragment;
import com.mivira.pujiang.view.fragment.CruiseProductFragment;
import com.mivira.pujiang.view.fragment.FeatureLackFragment;
import com.mivira.pujiang.view.fragment.ScenicMapFragment;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start, splash, guide and the main menu: what a new user meets first. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void applicationStartsLibrariesAndDatabase() {
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(CruiseApplication.getProxy());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("com.tencent.bugly."));
        File db = new File(app.getFilesDir(), "database/pujiangcruise.db3");
        assertTrue(db.exists());
        SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor tables = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
        assertEquals(5, tables.getCount());
        tables.close();
        database.close();
    }

    @Test
    public void splashOpensGuideOnFirstStartAndMainMenuAfter() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.idle(Duration.ofMillis(1000));
        assertNull("the frames are still playing", shadowOf(welcome).getNextStartedActivity());
        Host.idle(Duration.ofMillis(1000));
        assertEquals(GuideActivity.class.getName(), next(welcome));
        assertTrue(welcome.isFinishing());

        SharedPreferencesManager.putBoolean(app, "config", WelcomeActivity.KEY_PREFERENCE_FIRST, false);
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.idle(Duration.ofSeconds(2));
        assertEquals(MainMenuActivity.class.getName(), next(welcome));
    }

    @Test
    public void splashWaitsForStoragePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.idle(Duration.ofSeconds(2));
        assertEquals(2, shadowOf(welcome).getLastRequestedPermission().requestCode);
        ShadowPackageManager system = shadowOf(welcome.getPackageManager());
        system.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answer(welcome, PackageManager.PERMISSION_DENIED);
        Host.idle(Duration.ofSeconds(2));
        answer(welcome, PackageManager.PERMISSION_GRANTED);
        Host.idle(Duration.ofSeconds(2));
        assertEquals(GuideActivity.class.getName(), next(welcome));

        // Denied with "don't ask again": no more asking, the splash goes on.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        system.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        answer(welcome, PackageManager.PERMISSION_DENIED);
        Host.idle(Duration.ofSeconds(2));
        assertEquals(GuideActivity.class.getName(), next(welcome));
    }

    @Test
    public void guidePagesThenEnterOpensMainMenu() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.guide_pages);
        View indicator = guide.findViewById(R.id.pager_indicator);
        assertEquals(3, pages.getAdapter().getCount());
        assertFalse(enterShown(pages));
        for (int page = 1; page < 3; page++) {
            pages.setCurrentItem(page, false);
            Host.idle(Duration.ofMillis(200));
        }
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertTrue(enterShown(pages));
        for (int i = 0; i < pages.getChildCount(); i++) {
            View enter = pages.getChildAt(i).findViewById(R.id.btn_enter);
            if (enter.isShown()) {
                enter.performClick();
            }
        }
        assertEquals(MainMenuActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainMenuTabsTitlesAndDoubleBack() throws Exception {
        Host.start();
        SharedPreferencesManager.putBoolean(app, "config", WelcomeActivity.KEY_PREFERENCE_FIRST, true);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        Host.idle(Duration.ofMillis(300));
        assertFalse(SharedPreferencesManager.getBoolean(app, "config", WelcomeActivity.KEY_PREFERENCE_FIRST, true));
        assertTrue(menu.findViewById(R.id.play_pause).isShown());
        assertTrue(menu.findViewById(R.id.tab_navigate).isShown());
        assertShown(menu, CruiseInfoFragment.class, "首页");

        tap(menu, 1);
        assertShown(menu, ScenicMapFragment.class, "景点");
        tap(menu, 2);
        assertShown(menu, CruiseProductFragment.class, "景点");
        tap(menu, 3);
        assertShown(menu, FeatureLackFragment.class, menu.getString(R.string.title_more));
        tap(menu, 0);
        assertShown(menu, CruiseInfoFragment.class, "首页");

        menu.onBackPressed();
        assertEquals(menu.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The system's permission screen answers the pending request; asserts there was one. */
    private static void answer(Activity activity, int result) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    private static boolean enterShown(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).findViewById(R.id.btn_enter).isShown()) {
                return true;
            }
        }
        return false;
    }

    private static void tap(MainMenuActivity menu, int tab) {
        View bar = menu.findViewById(R.id.tab_navigate);
        float x = bar.getWidth() * (tab + 0.5f) / 4;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        Host.idle(Duration.ofMillis(200));
    }

    private static void assertShown(MainMenuActivity menu, Class<? extends Fragment> type, String title) {
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            assertEquals(fragment.getClass().getSimpleName(), type.isInstance(fragment), fragment.isVisible());
        }
        TextView shown = (TextView) ((ViewGroup) menu.findViewById(R.id.title_bar)).getChildAt(0);
        assertEquals(title, shown.getText().toString());
    }
}
