/*
 * Drives one camera with the android.hardware.Camera API, keeping all state in static fields. The
 * constructor must run first, because it stores the metrics and the CameraHelper, and
 * surfaceTexture must be set before getInstance or switchCamera opens a camera. initCamera opens
 * the camera and calls initCameraParams, which puts sizes, focus, flash and orientation into the
 * shared parameters. pointFocus, setFlashMode and addZoomIn then edit those parameters and apply
 * them again. releaseCamera clears both the camera and the chosen sizes.
 */
package com.mivira.pujiang.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraUtil {
  static CameraHelper cameraHelper;
  static int currentCameraId = 0;
  static boolean canSwitchCamera = false;
  static Context context;
  static Camera cameraInst = null;
  static Camera.Parameters parameters = null;
  static DisplayMetrics displayMetrics;
  public static SurfaceTexture surfaceTexture;
  static int previewHeight;
  static Camera.Size picSize = null;
  static Camera.Size previewSize = null;
  private static final String TAG = CameraUtil.class.getSimpleName();
  static int curZoomValue = 0;


  /**
   * With both cameras present, switching is enabled and the id is left unchanged. With only a back
   * camera the id is 0, otherwise it is 1. A failure while probing is swallowed.
   */
  public CameraUtil(Context context, DisplayMetrics metrics, int curPreviewHeight) {
    CameraUtil.context = context;
    displayMetrics = metrics;
    previewHeight = curPreviewHeight;
    cameraHelper = new CameraHelper(CameraUtil.context);
    try {
      if (cameraHelper.hasBackCamera() && cameraHelper.hasFrontCamera()) {
        canSwitchCamera = true;
      } else if (cameraHelper.hasBackCamera()) {
        currentCameraId = 0;
      } else {
        currentCameraId = 1;
      }
    } catch (Exception e) {

    }
  }


  /**
   * Opens a camera only when none is held, and then always picks id 0, whatever the constructor
   * chose. Because initCamera swallows failures, the result can be null.
   */
  public static Camera getInstance() {
    if (cameraInst == null) {
      //默认使用后置摄像头
      currentCameraId = 0;
      initCamera();
    }
    return cameraInst;
  }

  public static int getCurrentCameraId() {
    return currentCameraId;
  }

  /**
   * The texture is attached and the parameters are applied before startPreview. Any Throwable is
   * only printed, so cameraInst may end up null, or open without a running preview.
   */
  static void initCamera() {
    try {
      cameraInst = cameraHelper.openCamera(currentCameraId);
      cameraInst.setPreviewTexture(surfaceTexture);
      initCameraParams();
      cameraInst.startPreview();
    } catch (Throwable t) {
      t.printStackTrace();
    }

  }

  static void initCameraParams() {
    parameters = cameraInst.getParameters();
    parameters.setPictureFormat(ImageFormat.JPEG);

    double screenRatio = (double) displayMetrics.widthPixels / (double) displayMetrics.heightPixels;
    // Sizes are chosen only while they are unset, that is, on the first call after releaseCamera.
    // Later calls, such as those from autoFocus, keep the sizes already on the camera.
    if (previewSize == null) {
      previewSize = getPreviewSize(screenRatio);
      parameters.setPreviewSize(previewSize.width, previewSize.height);
    }
    if (picSize == null) {
      picSize = getPictureSize(screenRatio);
      parameters.setPictureSize(picSize.width, picSize.height);
    }

    // Continuous-picture focus is used on API 14 and up, and plain auto focus below that. A camera
    // that lists neither keeps its focus mode.
    if (parameters.getSupportedFocusModes() != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        if (parameters.getSupportedFocusModes().contains(
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
          parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
      } else {
        if (parameters.getSupportedFocusModes().contains(
            Camera.Parameters.FOCUS_MODE_AUTO)) {
          parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
      }
    }
    // If setParameters rejects this set, the failure is only logged and the camera keeps its
    // earlier parameters. Auto flash is asked only of a camera that lists it.
    if (parameters.getSupportedFlashModes() != null
        && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_AUTO)) {
      parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
    }
    setDisplayOrientation(parameters, cameraInst);

    try {
      cameraInst.setParameters(parameters);
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.d(TAG, "cameraId:" + currentCameraId + "  ERROR:" + e.getMessage().toString());
    }
    LogUtil.d(TAG,
        "cameraId:" + currentCameraId + "\npreviewSize:\n" + "width:" + parameters.getPreviewSize
            ().width + "height:" + parameters.getPreviewSize().height);
    LogUtil.d(TAG,
        "cameraId:" + currentCameraId + "\npictureSize:\n" + "width:" + parameters.getPictureSize
            ().width + "height:" + parameters.getPictureSize().height);
    cameraInst.startPreview();
    cameraInst.cancelAutoFocus();

  }

  /**
   * A background thread waits 100 ms and then starts autofocus if a camera is held. On success the
   * callback runs initCameraParams again, which applies the parameters again, restarts the preview
   * and cancels autofocus.
   */
  static void autoFocus() {
    new Thread() {
      public void run() {
        try {
          sleep(100);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        if (cameraInst != null) {
          cameraInst.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
              if (success) {
                initCameraParams();
              }
            }
          });
        }

      }
    }.start();

  }

  /**
   * Returns the longer side of the current picture size, so 4000x3000 gives 4000. The call can
   * open the camera first, through getInstance.
   */
  public static int getPreviewHeight() {
    Camera.Size size = getInstance().getParameters().getPictureSize();
    return (size.height > size.width) ? size.height : size.width;
  }

  /**
   * Reads the shared parameters, so initCameraParams must have loaded them first. Sizes under
   * 153600 pixels are dropped: 480x320 is exactly 153600 and stays, while 320x240 is dropped.
   * Sizes whose ratio is more than 0.1 from screenRatio are also dropped. The largest survivor is
   * returned, or the current preview size if none is left.
   */
  public static Camera.Size getPreviewSize(double screenRatio) {
    List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();

    Iterator<Camera.Size> it = previewSizes.iterator();
    while (it.hasNext()) {
      Camera.Size size = it.next();
      int pixels = size.width * size.height;
      if (pixels < 153600) {
        it.remove();
        continue;
      }
      double sizeRatio = (double) size.width / (double) size.height;
      // The ratio is folded to at most 1 so it can be compared with a portrait screenRatio.
      // 1920x1080 gives 0.5625 and matches a 1080x1920 screen exactly, while 640x480 gives 0.75,
      // is 0.1875 off and is removed.
      if (sizeRatio > 1.0)
        sizeRatio = 1.0 / sizeRatio;

      if (Math.abs(sizeRatio - screenRatio) > 0.1) {
        it.remove();
        continue;
      }
    }

    if (!previewSizes.isEmpty()) {
      Collections.sort(previewSizes,new ComparatorPix());
      return previewSizes.get(0);
    }
    return parameters.getPreviewSize();
  }

  /**
   * Applies the same ratio filter as getPreviewSize but with no pixel floor. It takes the largest
   * matching picture size, or the current one if none match.
   */
  public static Camera.Size getPictureSize(double screenRatio) {
    List<Camera.Size> picSizes = parameters.getSupportedPictureSizes();

    Iterator<Camera.Size> it = picSizes.iterator();
    while (it.hasNext()) {
      Camera.Size size = it.next();
      double sizeRatio = (double) size.width / (double) size.height;

      if (sizeRatio > 1.0)
        sizeRatio = 1.0 / sizeRatio;

      if (Math.abs(sizeRatio - screenRatio) > 0.1) {
        it.remove();
        continue;
      }
    }
    if (!picSizes.isEmpty()) {
      Collections.sort(picSizes,new ComparatorPix());
      return picSizes.get(0);
    }
    return parameters.getPictureSize();
  }

  /**
   * On API 8 and up, setDisplayOrientation(90) is called by reflection and any failure there is
   * ignored. Below that, only the rotation parameter is set to 90.
   */
  static void setDisplayOrientation(Camera.Parameters parameters, Camera camera) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      try {
        Method method;
        method = camera.getClass().getMethod("setDisplayOrientation",
            new Class[]{int.class});
        if (method != null) {
          method.invoke(camera, new Object[]{90});
        }
      } catch (Exception e) {
      }
    } else {
      parameters.setRotation(90);
    }

  }


  /**
   * Needs an open camera. It cancels any running focus, reloads the shared parameters, sets the
   * metering area on API 14 and up, applies the parameters, and then starts the delayed autofocus.
   */
  public static void pointFocus(int x, int y) {
    cameraInst.cancelAutoFocus();
    parameters = cameraInst.getParameters();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      showPoint(x, y);
    }
    cameraInst.setParameters(parameters);
    autoFocus();
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  static void showPoint(int x, int y) {

    if (parameters.getMaxNumMeteringAreas() > 0) {

      List<Camera.Area> areas = new ArrayList<Camera.Area>();

      //专程矩形的公式
      int x1 = -x * (2000) / displayMetrics.widthPixels + (1000);
      int y1 = y * (2000) / displayMetrics.heightPixels - (1000);

      // 预览画面旋转了90度，屏幕坐标的横纵轴对调
      x = y1;
      y = x1;

      // Builds a 200-unit square around the mapped point, and any edge that would pass ±900 is
      // clamped to ±1000. On a 1080x1920 screen, a tap at the centre (540, 960) gives x1 = 0 and
      // y1 = 0, so the rect is (-100, -100, 100, 100). A tap at (0, 0) gives x1 = 1000 and y1 =
      // -1000, so x = -1000, y = 1000 and the rect is (-1000, 900, -900, 1000).
      int left = 0;
      int top = 0;
      int right = 0;
      int bottom = 0;

      if (y < -900) {
        top = -1000;
      } else {
        top = y - 100;
      }

      if (x < -900) {
        left = -1000;
      } else {
        left = x - 100;
      }

      if (y > 900) {
        bottom = 1000;
      } else {
        bottom = y + 100;
      }

      if (x > 900) {
        right = 1000;
      } else {
        right = x + 100;
      }
      Rect rect = new Rect(left, top, right, bottom);

      areas.add(new Camera.Area(rect, 800));
      parameters.setMeteringAreas(areas);
    }
    // Runs even when metering areas are unsupported, for a camera that lists continuous-picture
    // focus. Only a metering area is set, never a focus area.
    if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
        .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }
  }

  /**
   * 获取两点之间的距离
   *
   * @param event
   * @return
   */
  public static double spacing(MotionEvent event) {
    if (event == null) {
      return 0;
    }
    // Reads pointer indexes 0 and 1, so the event must carry at least two pointers. Pointers at
    // (0, 0) and (30, 40) give 50.
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return Math.sqrt(x * x + y * y);
  }

  /**
   * Cycles off → on → auto → off, skipping unsupported modes. Any other current mode, or no
   * supported next step, yields "auto" where the camera has it, else the current mode. Returns ""
   * when there is no camera or no flash list.
   */
  public static String setFlashMode() {
    String curFlashMode = Camera.Parameters.FLASH_MODE_AUTO;
    if (cameraInst == null || cameraInst.getParameters() == null
        || cameraInst.getParameters().getSupportedFlashModes() == null) {
      return "";
    }
    //auto,on,off
    parameters = cameraInst.getParameters();

    String strCurFlashMode = parameters.getFlashMode();
    List<String> listSupportFlashMode = parameters.getSupportedFlashModes();

    if (Camera.Parameters.FLASH_MODE_OFF.equals(strCurFlashMode)
        && listSupportFlashMode.contains(Camera.Parameters.FLASH_MODE_ON)) {
      curFlashMode = Camera.Parameters.FLASH_MODE_ON;
    } else if (Camera.Parameters.FLASH_MODE_ON.equals(strCurFlashMode)) {
      if (listSupportFlashMode.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
        curFlashMode = Camera.Parameters.FLASH_MODE_AUTO;
      } else if (listSupportFlashMode.contains(Camera.Parameters.FLASH_MODE_OFF)) {
        curFlashMode = Camera.Parameters.FLASH_MODE_OFF;
      }

    } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(strCurFlashMode)
        && listSupportFlashMode.contains(Camera.Parameters.FLASH_MODE_OFF)) {
      curFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    }
    // A camera without auto keeps its current mode when no supported next step was found.
    if (!listSupportFlashMode.contains(curFlashMode) && strCurFlashMode != null) {
      curFlashMode = strCurFlashMode;
    }
    parameters.setFlashMode(curFlashMode);
    cameraInst.setParameters(parameters);
    return curFlashMode;
  }

  /**
   * Does nothing unless the constructor found both cameras. The id steps modulo the camera count,
   * so with two cameras 0 goes to 1 and 1 goes back to 0. Releasing first clears the sizes, so the
   * new camera picks its own.
   */
  public static void switchCamera() {
    if (canSwitchCamera) {
      currentCameraId = (currentCameraId + 1) % cameraHelper.getNumberOfCameras();
      releaseCamera();
      initCamera();
    }
  }


  /**
   * zoom
   */
  public static void addZoomIn(int delta) {

    // Adds delta and clamps the result to the range 0 to getMaxZoom(): with a maximum of 30, a
    // value of 28 and a delta of 5 give 30. Smooth zoom is used when supported; otherwise the zoom
    // is set and applied. Any exception is printed.
    try {
      if (parameters.isZoomSupported()) {
        curZoomValue += delta;
        if (curZoomValue < 0) {
          curZoomValue = 0;
        } else if (curZoomValue > parameters.getMaxZoom()) {
          curZoomValue = parameters.getMaxZoom();
        }
        if (!parameters.isSmoothZoomSupported()) {
          parameters.setZoom(curZoomValue);
          cameraInst.setParameters(parameters);
        } else {
          cameraInst.startSmoothZoom(curZoomValue);
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Also works when no camera is held, and it always clears the chosen sizes so the next
   * initCameraParams picks them again.
   */
  public static void releaseCamera() {
    if (cameraInst != null) {
      cameraInst.stopPreview();
      cameraInst.setPreviewCallback(null);
      cameraInst.release();
      cameraInst = null;
    }
    picSize = null;
    previewSize = null;
  }

  /**
   * Sorts by pixel count, largest first: 1920x1080 (2073600) comes before 1280x720 (921600).
   */
  public static class ComparatorPix implements Comparator<Camera.Size> {

    @Override
    public int compare(Camera.Size o1, Camera.Size o2) {
      int total1 = o1.height * o1.width;
      int total2 = o2.height * o2.width;

      if (total2 < total1) {
        return -1;
      } else if (total2 > total1) {
        return 1;
      } else {
        return 0;
      }

    }
  }
}
