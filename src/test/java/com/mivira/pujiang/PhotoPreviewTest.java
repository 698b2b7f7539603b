/*
 * Checks PhotoPreviewActivity with native graphics, so bitmaps hold real pixels. open writes a
 * blue 300 by 400 JPEG as sourcephoto.jpg and starts the preview with the frameId extra. By the
 * time open returns, the activity has saved one framed copy, which saved finds. The tests check
 * the copy's name, size and pixels, the media scanner broadcast, save, delete, and back with its
 * keep-or-drop dialog. They also check the share sheet, which starts installed apps and names
 * missing ones. Files stay in the folder unless a test drops them, so saved()[0] is used only
 * while one copy exists.
 */
package com.mivira.pujiang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.TextView;

import com.mivira.pujiang.util.FileUtils;
import com.mivira.pujiang.util.ImageUtils;
import com.mivira.pujiang.view.activity.PhotoPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo preview, opened as the camera screen opens it after its shutter saved sourcephoto.jpg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPreviewTest {

    /**
     * The folder path is read once per test instance; open creates the folder if needed.
     */
    private final File folder = new File(FileUtils.getInst().getSystemPhotoPath());

    /** A blue 300x400 photo from the camera, previewed with the second (green ring) frame. */
    private Activity open() throws Exception {
        folder.mkdirs();
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        // A single colour lets the pixel checks tell the photo apart from the frame.
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "sourcephoto.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class)
                .putExtra("frameId", R.drawable.camera_frame_2);
        Activity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        // Idles 50 ms so the framed copy exists by the time open returns.
        Host.idle(Duration.ofMillis(50));
        return activity;
    }

    private File[] saved() {
        // Every file except the source photo, which leaves only the activity's framed copies.
        return folder.listFiles((dir, name) -> !name.equals("sourcephoto.jpg"));
    }

    @Test
    public void previewDrawsTheFrameOverThePhotoSavesItAndTellsTheMediaScanner() throws Exception {
        // Seconds, truncated, so a name stamped within the same second still passes the lower
        // bound.
        long before = System.currentTimeMillis() / 1000;
        Activity activity = open();
        File[] files = saved();
        assertEquals(1, files.length);
        String name = files[0].getName();
        // The name is the save time as yyyyMMddHHmmss plus .jpg; it is parsed back in the default
        // time zone and must lie between before and now.
        assertTrue(name, name.matches("\\d{14}\\.jpg"));
        long at = new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse(name.substring(0, 14)).getTime() / 1000;
        assertTrue(at >= before && at <= System.currentTimeMillis() / 1000);
        // The frame, scaled to the photo, drawn over it: green on its ring, the photo inside.
        Bitmap combined = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(300, combined.getWidth());
        assertEquals(400, combined.getHeight());
        // (150, 30) lies in the frame's top band, so green is high and blue is low; (150, 200),
        // the centre, shows the blue photo.
        assertTrue(Color.green(combined.getPixel(150, 30)) > 140 && Color.blue(combined.getPixel(150, 30)) < 100);
        assertTrue(Color.blue(combined.getPixel(150, 200)) > 200 && Color.green(combined.getPixel(150, 200)) < 60);
        // The foreground layer lies over the background one.
        Bitmap fg = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), bg = fg.copy(Bitmap.Config.ARGB_8888, true);
        fg.eraseColor(Color.RED);
        bg.eraseColor(Color.BLUE);
        // The first argument is drawn on top, so red over blue gives red.
        assertEquals(Color.RED, ImageUtils.combineBitmaps(fg, bg, activity).getPixel(1, 1));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(broadcasts.stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
                && ("file://" + files[0].getPath()).equals(i.getDataString())));

        // After Save, Back finishes at once without asking, and the saved file stays.
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(files[0].exists());
    }

    @Test
    public void deleteRemovesThePhotoAndBackAsksToKeepOrDropAnUnsavedOne() throws Exception {
        Activity activity = open();
        File photo = saved()[0];
        // Delete removes the framed copy and closes the preview.
        activity.findViewById(R.id.btnDelete).performClick();
        assertFalse(photo.exists());
        assertTrue(activity.isFinishing());

        // Back on an unsaved photo asks; "cancel" drops it, "confirm" keeps it.
        activity = open();
        photo = saved()[0];
        activity.onBackPressed();
        Host.idle(Duration.ofMillis(50));
        assertEquals(activity.getString(R.string.save_msg), ((TextView) dialog(R.id.dialogContent)).getText().toString());
        dialog(R.id.dialogCancel).performClick();
        assertFalse(photo.exists());
        assertTrue(activity.isFinishing());

        activity = open();
        photo = saved()[0];
        activity.findViewById(R.id.btnBack).performClick();
        Host.idle(Duration.ofMillis(50));
        // Back waits on the dialog, and the activity finishes only once an answer is tapped.
        assertFalse(activity.isFinishing());
        dialog(R.id.dialogConfirm).performClick();
        assertTrue(photo.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareHandsTheSavedPhotoToEachInstalledApp() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // WeChat as it comes installed: signed with its maker's certificate, which its SDK checks.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // setAccessible lets the field be read whatever its declared access.
        cert.setAccessible(true);
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(wechat);
        // These two packages are installed with no signatures.
        for (String name : new String[]{"com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            packages.installPackage(app);
        }
        Activity activity = open();
        String photo = saved()[0].getPath();
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.design_bottom_sheet));
        ShadowActivity screen = shadowOf(activity);

        share(activity, R.id.btn_qq);
        ShadowActivity.IntentForResult qq = screen.getNextStartedActivityForResult();
        // The share to com.tencent.mobileqq is started for a result with request code 10103 and
        // the photo path in imageLocalUrl; the sheet collapses afterwards.
        assertEquals(10103, qq.requestCode);
        assertEquals("com.tencent.mobileqq", qq.intent.getPackage());
        assertEquals(photo, qq.intent.getStringExtra("imageLocalUrl"));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());

        int[] wechatScenes = {R.id.btn_zm, R.id.btn_frdws};
        // btn_zm sends scene 0 and btn_frdws sends scene 1; a default of -1 makes a missing extra
        // fail.
        for (int scene = 0; scene < 2; scene++) {
            share(activity, wechatScenes[scene]);
            Intent wx = screen.getNextStartedActivity();
            assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
            assertEquals(photo, wx.getStringExtra("_wximageobject_imagePath"));
            assertEquals(scene, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        }

        share(activity, R.id.btn_wb);
        Intent wb = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, wb.getAction());
        assertEquals("com.sina.weibo", wb.getPackage());
        // The image extra is a bitmap with the same pixels as the saved file, not a path.
        assertTrue(((Bitmap) wb.getParcelableExtra("image")).sameAs(BitmapFactory.decodeFile(photo)));
        // Before the share, Weibo was asked to sign on (the latest start comes back first); its
        // answers: OK, then cancelled.
        assertEquals(-1, screen.getNextStartedActivityForResult().requestCode);
        Intent signOn = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.sina.weibo", signOn.getPackage());
        screen.receiveResult(signOn, Activity.RESULT_OK, new Intent());
        assertEquals("onComplete", ShadowToast.getTextOfLatestToast());
        screen.receiveResult(signOn, Activity.RESULT_CANCELED, null);
        assertEquals("onCancel", ShadowToast.getTextOfLatestToast());

        // Share opens the sheet and btn_close collapses it; 500 ms lets each state change finish.
        activity.findViewById(R.id.btnShare).performClick();
        Host.idle(Duration.ofMillis(500));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        activity.findViewById(R.id.btn_close).performClick();
        Host.idle(Duration.ofMillis(500));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
    }

    @Test
    public void appsNotInstalledAreNamedAndGetNothing() throws Exception {
        Activity activity = open();
        int[] buttons = {R.id.btn_qq, R.id.btn_zm, R.id.btn_frdws, R.id.btn_wb};
        // Both scene buttons name the same app, so names repeats wechat.
        int[] names = {R.string.qq, R.string.wechat, R.string.wechat, R.string.weibo};
        for (int i = 0; i < buttons.length; i++) {
            share(activity, buttons[i]);
            assertEquals(activity.getString(R.string.not_installed, activity.getString(names[i])),
                    ShadowToast.getTextOfLatestToast());
        }
        // Nothing was started for any of the four buttons.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Opens the share sheet and taps one of its apps. */
    private static void share(Activity activity, int app) {
        // Each share reopens the sheet first, since a finished share leaves it collapsed.
        activity.findViewById(R.id.btnShare).performClick();
        Host.idle(Duration.ofMillis(500));
        activity.findViewById(app).performClick();
        Host.idle(Duration.ofMillis(500));
    }

    private static View dialog(int id) {
        // The latest dialog shown, such as the save prompt raised by Back.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }
}
