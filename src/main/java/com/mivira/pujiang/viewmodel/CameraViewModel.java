/*
 * Backs the camera screen with bindable fields for the frame picker, flash icon and overlay frame,
 * and turns clicks and bus events into camera actions. onInit fills the thumbnail and full-size
 * frame lists and subscribes to MapSetEvent on the main thread; one event type delivers the
 * CameraUtil that camera switching and photo saving use, and another picks a frame by position. A
 * shutter click sets state to 1 and takes a picture. The JPEG callback starts SavePicTask, which
 * crops and saves the bitmap off the main thread and reports through OnMessageCallback, so
 * setCallback must be called before any capture.
 */
package com.mivira.pujiang.viewmodel;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivira.pujiang.R;
import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.util.CameraUtil;
import com.mivira.pujiang.util.DisplayUtil;
import com.mivira.pujiang.util.ImageUtils;
import com.mivira.pujiang.util.Preconditions;
import com.mivira.pujiang.view.activity.CameraActivity;
import com.mivira.pujiang.view.adapter.FrameListAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CameraViewModel extends TitleViewModel{
    /**
     * Thumbnail drawable ids. bindAdapter hands this same observable list to FrameListAdapter.
     */
    public final ObservableArrayList<Integer> framesId = new ObservableArrayList<>();
    /**
     * Full-size frame ids, index-aligned with framesId.
     */
    List<Integer> largeFramesId = new ArrayList<>();
    /**
     * Visibility of the frame list; the select-photo button sets it to View.VISIBLE.
     */
    public final ObservableInt frameRvVisibility = new ObservableInt();
    public final ObservableInt flashImageResource = new ObservableInt();
    public final ObservableInt frameImageResource = new ObservableInt();
    /**
     * Starts as the first entry of largeFramesId, which matches the frame onInit shows first.
     */
    public int currentFrameId = R.drawable.camera_frame_1;
    /**
     * Refreshed on every click. SavePicTask reads it for its dp conversions, so a capture always
     * runs after the click that started it.
     */
    Context mContext;
    private OnMessageCallback callback;

    public void setCallback(OnMessageCallback callback) {
        this.callback = callback;
    }

    /**
     * Static binding adapter for the "bindAdapter" attribute. The RecyclerView must already hold a
     * FrameListAdapter: a missing adapter fails the precondition check, and any other adapter type
     * fails the cast.
     */
    @BindingAdapter("bindAdapter")
    public static void bindAdapter(RecyclerView recyclerView, ObservableArrayList<Integer> arrayList){
        Preconditions.checkNotNull(recyclerView.getAdapter(),
                "CameraViewModel FrameListAdapter hasn't been init");
        final FrameListAdapter adapter = (FrameListAdapter) recyclerView.getAdapter();
        adapter.setFramesId(arrayList);
    }

    /**
     * Null until a type 27 bus event supplies it.
     */
    CameraUtil cameraUtil;

    public CameraViewModel() {
        // State 0 is the idle value that a successful save also restores.
        state.set(0);
    }

    public void onInit() {
        // thumbnails shown in the frame list
        framesId.add(R.drawable.camera_frame_1_thumb);
        framesId.add(R.drawable.camera_frame_2_thumb);
        framesId.add(R.drawable.camera_frame_3_thumb);
        framesId.add(R.drawable.camera_frame_4_thumb);
        framesId.add(R.drawable.camera_frame_5_thumb);
        // full-size frames, same order as the thumbnails
        largeFramesId.add(R.drawable.camera_frame_1);
        largeFramesId.add(R.drawable.camera_frame_2);
        largeFramesId.add(R.drawable.camera_frame_3);
        largeFramesId.add(R.drawable.camera_frame_4);
        largeFramesId.add(R.drawable.camera_frame_5);
        // Starting icons: the auto flash icon and the first full-size frame, matching
        // currentFrameId.
        flashImageResource.set(R.drawable.ic_camera_flash_auto);
        frameImageResource.set(R.drawable.camera_frame_1);
        // Event 27 must arrive before event 19 or a switch-camera click, because both use the
        // cameraUtil that 27 stores. onDestroy ends the subscription.
        mCompositeSubscription.add(RxBus.getInstance().toObservable(MapSetEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MapSetEvent>() {
                    @Override
                    public void call(MapSetEvent mapSetEvent) {
                        // Events without a map are ignored.
                        if (mapSetEvent == null || mapSetEvent.getMap() == null) {
                        }else {
                            int type = mapSetEvent.getEventType();
                            switch (type){
                                case 19:
                                    cameraUtil.switchCamera();
                                    break;
                                case 20:
                                    // framePosition indexes largeFramesId (0 to 4). The thumbnail at
                                    // the same index in framesId picks this full-size frame.
                                    currentFrameId = largeFramesId.get((Integer) mapSetEvent.getMap().get("framePosition"));
                                    frameImageResource.set(currentFrameId);
                                    break;
                                case 27:
                                    // Replaces any earlier instance; later switches and saves use
                                    // the new one.
                                    cameraUtil = (CameraUtil) mapSetEvent.getMap().get("cameraUtil");
                                    break;
                            }
                        }
                    }
                }));
    }

    public void onDestroy() {
        // Unsubscribes the bus listener. A second onInit would subscribe again but would also
        // append the ten frame ids a second time.
        mCompositeSubscription.clear();
    }

    @Override
    public void onRefresh() {

    }

    public void onClick(View view) {
        mContext = view.getContext();
        int id = view.getId();
        String flashMode;
        switch (id) {
            case R.id.camera_select_photo:
                frameRvVisibility.set(View.VISIBLE);
                break;
            case R.id.camera_camera:
                try {
                    // State 1 means capturing. It returns to 0 after a bitmap is saved, and
                    // a failed capture reports an error.
                    state.set(1);
                    // Shutter and raw callbacks are null, so MyPictureCallback receives only the
                    // JPEG bytes.
                    CameraUtil.getInstance().takePicture(null, null, new MyPictureCallback());
                } catch (Throwable t) {
                    t.printStackTrace();
                    callback.onError(String.valueOf(t));
                    try {
                        CameraUtil.getInstance().startPreview();
                    } catch (Throwable e) {
                    }
                }
                break;
            case R.id.camera_flash:
                // The static call returns the newly chosen mode. OFF and ON get their own icons,
                // and every other mode shows the auto icon.
                flashMode = CameraUtil.setFlashMode();
                if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    flashImageResource.set(R.drawable.ic_camera_flash_off);
                } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
                    flashImageResource.set(R.drawable.ic_camera_flash_on);
                } else {
                    flashImageResource.set(R.drawable.ic_camera_flash_auto);
                }
                break;
            case R.id.camera_switch_camera:
                cameraUtil.switchCamera();
                break;
        }
    }

    /**
     * Passes the JPEG bytes to a new SavePicTask so decoding and saving stay off the camera
     * callback.
     */
    private final class MyPictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            new SavePicTask(data).execute();
        }
    }

    /**
     * -1 means not yet computed. Both crop heights are worked out on the first capture and reused
     * for the rest of this view model's life.
     */
    int topHeight = -1;
    int tabHeight = -1;
    private class SavePicTask extends AsyncTask<Void, Void, Bitmap>{

        private byte[] data;

        SavePicTask(byte[] data) {
            this.data = data;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap bitmap = null;
            try {
                // Scales the 40 dp and 80 dp bars into preview pixels. For example, if dip2px
                // gives 120, the preview height is 1080 and the screen height is 1920, then 120 *
                // 1080 / 1920 = 67. Multiplying first keeps precision, and integer division drops
                // the .5.
                if (topHeight == -1) {
                    int originPreviewHeight = cameraUtil.getPreviewHeight();
                    topHeight = DisplayUtil.dip2px(mContext, 40f) * originPreviewHeight / CameraActivity.displayMetrics.heightPixels;
                    tabHeight = DisplayUtil.dip2px(mContext, 80f) * originPreviewHeight / CameraActivity.displayMetrics.heightPixels;
                }
                // Any exception is logged, and the bitmap stays null.
                bitmap = ImageUtils.getBitmap(data, cameraUtil.getCurrentCameraId(), topHeight, tabHeight);
            }catch (Exception e){
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap means the picture could not be decoded or cropped.
            if (bitmap != null) {
                // The photo is saved before recycle, and the bitmap must not be touched after
                // recycle. State returns to 0 only on this path.
                ImageUtils.savePhoto(bitmap);
                bitmap.recycle();
                callback.onSuccess("success");
                state.set(0);
            } else {
                // On failure, state stays at 1.
                callback.onError("error");
            }
        }
    }
}
