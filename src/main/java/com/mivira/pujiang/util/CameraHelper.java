/*
 * Wraps the static android.hardware.Camera calls; hasBackCamera and hasFrontCamera scan the camera
 * infos for a matching facing.
 */
package com.mivira.pujiang.util;

import android.content.Context;
import android.hardware.Camera;

/**
 * Camera lookups by facing; ids are the ones Camera.open takes.
 */
public class CameraHelper {

    public CameraHelper(Context context) {
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // One CameraInfo is reused for every id; with zero cameras the loop never runs and the
        // answer is false.
        for (int i = 0; i < getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }
}
