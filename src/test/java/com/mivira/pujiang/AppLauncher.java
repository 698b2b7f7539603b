/*
 * Runs the app's screens in order under Robolectric. It starts WelcomeActivity and, on each pass
 * of the loop, waits, handles the current screen and then follows the intent that screen started.
 * The guide screen is paged through and left by tapping its enter button. Every screen goes
 * through show, which prints its view tree and saves a PNG numbered by the shared screen counter.
 * The loop ends when a screen starts nothing further.
 */
package com.mivira.pujiang;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivira.pujiang.view.activity.GuideActivity;
import com.mivira.pujiang.view.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host, the way a user opens it: the manifest's launcher
 * activity with storage and location granted, then each screen it opens (Welcome, Guide on a first
 * start, Enter, MainMenu). Each screen's visible views are printed and drawn to target/screens/.
 * Not part of `mvn test` (surefire's default includes skip the name): run it with
 * `mvn test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Counts the screens shown so far and supplies the number used in the heading and the file
     * name.
     */
    private int screen;

    @Test
    public void run() throws Exception {
        // Host is closed by try-with-resources, and its server is stopped in finally even when a
        // step throws.
        try (Host host = Host.start()) {
            Application app = RuntimeEnvironment.getApplication();
            // Permissions are granted before the first activity is built, so permission checks
            // made at start-up already succeed.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            // setup() drives the activity through create, start and resume and makes it visible.
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Host.idle(Duration.ofMillis(800));
            show(activity);
            while (activity != null) {
                Host.idle(Duration.ofSeconds(2));
                if (activity instanceof GuideActivity) {
                    ViewPager pages = activity.findViewById(R.id.guide_pages);
                    for (int page = 0; page < pages.getAdapter().getCount(); page++) {
                        // false turns off smooth scrolling, so each page is current at once before
                        // it is drawn.
                        pages.setCurrentItem(page, false);
                        Host.idle(Duration.ofMillis(300));
                        show(activity);
                    }
                    // Only the last page's enter button is VISIBLE, so this search finds it among
                    // the pages the pager keeps.
                    View enter = visible(pages, R.id.btn_enter);
                    System.out.println(">>> tap " + (enter == null ? "(no visible Enter)" : "Enter"));
                    if (enter != null) {
                        enter.performClick();
                    }
                    Host.idle(Duration.ofMillis(500));
                }
                // This returns the started intent and removes it from the queue; null means the
                // screen opened nothing, so its final state is shown and the loop stops.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    show(activity);
                    break;
                }
                activity = Host.open(next);
            }
        } finally {
            Host.server().stop();
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("=== Screen " + (++screen) + ": " + name);
        print(root, "  ");
        // A decor view that has not been laid out has width or height 0; 480x800 is used instead
        // so the bitmap can still be created.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third screen named WelcomeActivity is written as
        // 03-WelcomeActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", screen, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (drawn to " + file.getPath() + ")");
    }

    private static View visible(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each page is searched separately, so a hidden button on one page cannot hide a shown
            // one on a later page.
            View view = group.getChildAt(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        // Both INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                // An id that has no resource entry name, such as a generated one, is printed in
                // hex instead.
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        // Text is quoted only when it is non-empty, so empty TextViews print just their class and
        // id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
