package com.mivira.pujiang.view.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import com.mivira.pujiang.util.CameraUtil;

import java.io.IOException;

/**
 * Shows the given camera's preview once the texture is ready. The camera is released by its
 * owner, not here.
 */
public class CameraPreview extends TextureView implements TextureView.SurfaceTextureListener {

    private final Camera mCamera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Kept for the camera CameraUtil opens when it switches.
        CameraUtil.surfaceTexture = surface;
        // CameraUtil.getInstance() returns null when the camera could not be opened.
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewTexture(surface);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
