/*
 * Tests the camera screen against a shadow camera that records the preview texture and the last
 * accepted parameter set. It also produces JPEGs of the configured picture size. Before each test,
 * both cameras are registered with their sizes and zoom and the screen is started. After each
 * test, CameraUtil releases its camera. The tests drive the screen through touch events and
 * clicks. They read the outcome from the shadow state, from CameraUtil's current camera, from the
 * started intents and from the saved photo file.
 */
package com.mivira.pujiang;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivira.pujiang.databinding.ActivityCameraBinding;
import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.util.CameraUtil;
import com.mivira.pujiang.util.FileUtils;
import com.mivira.pujiang.view.activity.CameraActivity;
import com.mivira.pujiang.view.activity.PhotoPreviewActivity;
import com.mivira.pujiang.view.widget.CameraPreview;
import com.mivira.pujiang.viewmodel.CameraViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen on the device's back and front cameras (320x470 px screen). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.DeviceCamera.class)
public class CameraTest {

    /**
     * The device's camera: keeps the preview texture it is given, takes JPEGs of its picture size,
     * and refuses a whole parameter set that asks a flash or focus mode it does not list.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * The real Camera behind this shadow, passed to the JPEG callback as the camera that took
         * the picture.
         */
        @RealObject Camera camera;
        SurfaceTexture texture;
        /**
         * Holds the flattened text of the last parameter set that passed the mode checks; an
         * earlier failed set leaves it unchanged.
         */
        String applied = "";

        @Implementation
        protected void setParameters(Camera.Parameters p) {
            // The check runs before anything is stored, so a refused set changes neither applied
            // nor the camera's parameters.
            if (!lists(p.getSupportedFlashModes(), p.getFlashMode()) || !lists(p.getSupportedFocusModes(), p.getFocusMode())) {
                throw new RuntimeException("setParameters failed");
            }
            applied = p.flatten();
            super.setParameters(p);
        }

        private static boolean lists(List<String> modes, String mode) {
            // A null mode means none was asked for and always passes. A requested mode fails when
            // the camera lists no modes at all.
            return mode == null || modes != null && modes.contains(mode);
        }

        @Implementation
        protected void setPreviewTexture(SurfaceTexture texture) {
            this.texture = texture;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            // The picture size is whatever was last set on the camera, so the picture follows the
            // size the screen chose.
            Camera.Size size = getParameters().getPictureSize();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A blank bitmap is JPEG-encoded at quality 90. Only the jpeg callback is called,
            // synchronously, and the shutter and raw callbacks are never used.
            Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    private ActivityController<CameraActivity> screen;
    private Activity activity;

    @Before
    public void giveCameras() {
        // Id 0 faces back and id 1 faces front, matching the values of CameraInfo's facing
        // constants.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            // Its parameters, which the device keeps for that camera from one open to the next.
            Camera camera = Camera.open(id);
            Camera.Parameters p = camera.getParameters();
            // Each size list is ordered from largest to smallest; the tests expect 1024x768 and
            // 640x480 to be picked from these lists.
            p.set("picture-size-values", "1280x720,1024x768,640x480");
            p.set("preview-size-values", "1280x720,640x480,320x240");
            p.set("zoom-supported", "true");
            // Zoom runs from 0 to 10, and the pinch test expects level 2.
            p.set("max-zoom", "10");
            if (id == 1) {
                // The front camera has no flash.
                p.remove("flash-mode-values");
                p.remove("flash-mode");
            }
            // The camera is released so the screen can open it itself during setup.
            camera.release();
        }
        // setup() resumes the screen, which opens the back camera through CameraUtil; the short
        // idle lets posted work finish.
        screen = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = screen.get();
        Host.idle(Duration.ofMillis(100));
    }

    @After
    public void closeCamera() {
        // Runs after every test, so a camera the screen opened or switched to is given up before
        // the next test begins.
        CameraUtil.releaseCamera();
    }

    @Test
    public void screenPreviewsFocusesZoomsSwitchesAndCloses() {
        // The back camera, opened by the screen during setup.
        Camera back = CameraUtil.getInstance();
        ViewGroup texture = activity.findViewById(R.id.texture_layout);
        TextureView preview = (CameraPreview) texture.getChildAt(0);
        SurfaceTexture surface = new SurfaceTexture(0);
        // The surface is passed in by hand. 320x350 is the 320x470 screen minus the 40-row top bar
        // and the 80-row shutter bar.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 320, 350);
        // CameraPreview passed the surface to setPreviewTexture, which this shadow records.
        assertSame(surface, ((DeviceCamera) Shadow.extract(back)).texture);
        assertTrue(shadowOf(back).isPreviewing());
        // Sizes of the screen's shape (4:3 is near enough to 320x470), the largest; none under 480x320.
        assertEquals("1024x768", back.getParameters().get("picture-size"));
        assertEquals("640x480", back.getParameters().get("preview-size"));

        // A tap at 160,175 lands at the centre of the 320x350 preview area.
        texture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 160, 175));
        texture.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160, 175));
        // idleUntil advances time until the condition holds and returns whether it did.
        assertTrue(Host.idleUntil(() -> shadowOf(back).hasRequestedAutoFocus()));
        assertEquals(new Rect(-356, -100, -156, 100), back.getParameters().getMeteringAreas().get(0).rect);
        // find returns the first RecyclerView in depth-first order, which is the frame strip;
        // after the tap it is expected to be INVISIBLE.
        assertEquals(View.INVISIBLE, find(activity.getWindow().getDecorView(), RecyclerView.class).getVisibility());

        texture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 110, 175));
        // The second finger's pointer index 1 is shifted into the action, as Android encodes
        // POINTER_DOWN. The fingers start 100 px apart, at 110 and 210.
        texture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                110, 175, 210, 175));
        // The fingers spread to 10 and 310, now 300 px apart, and the test expects zoom level 2
        // out of a maximum of 10.
        texture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 175, 310, 175));
        assertEquals(2, back.getParameters().getZoom());

        activity.findViewById(R.id.camera_switch_camera).performClick();
        Camera front = CameraUtil.getInstance();
        // Switching opens camera 1, the front camera, and releases the back one.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isReleased());
        // The new camera gets the same surface, which CameraPreview kept in
        // CameraUtil.surfaceTexture.
        assertSame(surface, ((DeviceCamera) Shadow.extract(front)).texture);
        assertTrue(shadowOf(front).isPreviewing());
        // applied is only written after the mode checks pass, so this shows the screen's full set,
        // including the 1024x768 picture size, was accepted by a camera that lists no flash modes.
        assertTrue(((DeviceCamera) Shadow.extract(front)).applied.contains("picture-size=1024x768"));

        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
        // The closed screen no longer follows the frame strip's events.
        CameraViewModel model = ((ActivityCameraBinding) ScenicDetailTest.binding(activity)).getCameraModel();
        screen.pause().stop().destroy();
        MapSetEvent pick = new MapSetEvent(20);
        pick.add("framePosition", 1);
        RxBus.getInstance().send(pick);
        Host.idle(Duration.ofMillis(50));
        // In the shutter test, strip position 2 selects camera_frame_3, so a subscriber that was
        // still live would have moved the frame off camera_frame_1.
        assertEquals(R.drawable.camera_frame_1, model.currentFrameId);
    }

    @Test
    public void shutterSavesTheCroppedPhotoAndOpensThePreviewWithTheChosenFrame() throws Exception {
        ImageView frame = activity.findViewById(R.id.iv_frame);
        // getCreatedFromResId gives the drawable resource the ImageView was set from.
        assertEquals(R.drawable.camera_frame_1, shadowOf(frame.getDrawable()).getCreatedFromResId());
        RecyclerView strip = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // Adapter position 2 is the third frame in the strip.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        Host.idle(Duration.ofMillis(100));
        assertTrue(strip.findViewHolderForAdapterPosition(2).itemView.isSelected());
        assertEquals(R.drawable.camera_frame_3, shadowOf(frame.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.camera_camera).performClick();
        ShadowActivity camera = shadowOf(activity);
        // The shutter work completes asynchronously, so the test waits until an activity has been
        // started for a result.
        assertTrue(Host.idleUntil(() -> camera.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult started = camera.getNextStartedActivityForResult();
        assertEquals(PhotoPreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(R.drawable.camera_frame_3, started.intent.getIntExtra("frameId", 0));
        // The 1024x768 picture less the top bar (40 of 470 rows) and the shutter bar (80), upright.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the image size, without decoding pixels.
        BitmapFactory.decodeFile(new File(FileUtils.getInst().getSystemPhotoPath(), "sourcephoto.jpg").getPath(), bounds);
        assertEquals(768, bounds.outWidth);
        // 1024*40/470 is 87 and 1024*80/470 is 174 in integer division, so the expected height is
        // 1024 - 87 - 174 = 763. The width of 768 is the original height, because the photo is
        // saved upright.
        assertEquals(1024 - 1024 * 40 / 470 - 1024 * 80 / 470, bounds.outHeight);

        // Saved in the preview, Back returns to the camera with its frame strip.
        activity.findViewById(R.id.texture_layout).performClick();
        // The started intent is launched as a real PhotoPreviewActivity, so its Save and Back
        // buttons run their own code.
        Activity preview = Host.open(started.intent);
        preview.findViewById(R.id.btnSave).performClick();
        preview.findViewById(R.id.btnBack).performClick();
        assertTrue(preview.isFinishing());
        // The preview's result code and intent are delivered to the camera screen the way
        // onActivityResult would deliver them.
        camera.receiveResult(started.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        Host.idle(Duration.ofMillis(50));
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void flashCyclesThroughTheModesTheCameraHas() {
        // p is kept and read after each click, so the asserts check the mode that the screen set
        // on this object.
        Camera.Parameters p = CameraUtil.getInstance().getParameters();
        View flash = activity.findViewById(R.id.camera_flash);
        assertEquals(R.drawable.ic_camera_flash_auto, icon(flash));
        // From the initial auto, four clicks go off, on, auto and back to off, with the icon
        // changing each time.
        String[] modes = {"off", "on", "auto", "off"};
        int[] icons = {R.drawable.ic_camera_flash_off, R.drawable.ic_camera_flash_on,
                R.drawable.ic_camera_flash_auto, R.drawable.ic_camera_flash_off};
        for (int i = 0; i < modes.length; i++) {
            flash.performClick();
            Host.idle(Duration.ofMillis(50));
            assertEquals(modes[i], p.getFlashMode());
            assertEquals(icons[i], icon(flash));
        }
        // A flash without auto goes from on back to off.
        shadowOf(p).setSupportedFlashModes("off", "on");
        flash.performClick();
        // The loop leaves the mode at off; the first click goes to on, and the second returns to
        // off because auto is no longer listed.
        flash.performClick();
        assertEquals("off", p.getFlashMode());
        // With only off, off stays.
        shadowOf(p).setSupportedFlashModes("off");
        flash.performClick();
        assertEquals("off", p.getFlashMode());
        assertEquals(R.drawable.ic_camera_flash_off, icon(flash));
        // A camera without flash keeps the auto icon.
        p.remove("flash-mode-values");
        flash.performClick();
        Host.idle(Duration.ofMillis(50));
        assertEquals(R.drawable.ic_camera_flash_auto, icon(flash));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search that checks the view itself before its children and returns null
        // when no view matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x,y pairs, so four floats make two pointers with ids 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both 0; the remaining fields are zero, except the x and y
        // precision, which are 1.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
