/*
 * Runs a full-screen camera screen: onCreate initialises the view model, builds a CameraUtil from
 * the display metrics, lays out the preview, then wires touch handling. A touch listener on the
 * preview container records the press point and turns pinch-distance changes into zoom steps. The
 * click listener on the same container hides the frame list and focuses at that recorded point.
 * The view model reports capture results back through onSuccess and onError, and onDestroy
 * releases the camera.
 */
package com.mivira.pujiang.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mivira.pujiang.R;
import com.mivira.pujiang.databinding.ActivityCameraBinding;
import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.util.CameraUtil;
import com.mivira.pujiang.util.DisplayUtil;
import com.mivira.pujiang.view.adapter.FrameListAdapter;
import com.mivira.pujiang.view.widget.CameraPreview;
import com.mivira.pujiang.viewmodel.CameraViewModel;
import com.mivira.pujiang.viewmodel.OnMessageCallback;

import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends BaseViewActivity<ActivityCameraBinding> implements View.OnClickListener ,OnMessageCallback {

    FrameLayout textureLayout;
    View focusIndex;
    Context mContext;
    int topHeight;
    int photoHeight;
    CameraUtil cameraUtil;
    int previewHeight;
    private Handler handler = new Handler();
    /**
     * Coordinates of the latest ACTION_DOWN, read later by onClick to focus where the user tapped.
     */
    float pointX;
    float pointY;
    public static DisplayMetrics displayMetrics;
    /**
     * Finger spacing captured when a second pointer goes down; each pinch move is compared against
     * this baseline.
     */
    private double dist;
    /**
     * 1 while one finger is down or after any finger lifts, 2 once a second finger lands more than
     * 10 apart; only mode 2 zooms.
     */
    int mode;
    FrameListAdapter adapter=null;


    /**
     * onActivityResult compares resultCode with this value to show the frame list again.
     */
    public static int FRAME_SHOW_CODE = 0x01;
    public static int FRAME_RESULT_CODE = 0x02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = getBaseContext();
        mViewDataBinding.getCameraModel().onInit();
        // Must be set before initView, which reads heightPixels from this static field.
        displayMetrics = mContext.getResources().getDisplayMetrics();
        cameraUtil = new CameraUtil(this, displayMetrics, previewHeight);
        initView();
        initEvent();
    }

    @Override
    protected ActivityCameraBinding bindViewData() {
        return DataBindingUtil.setContentView(this, R.layout.activity_camera);
    }

    @Override
    protected void bindViewModel() {
        CameraViewModel cameraViewModel = new CameraViewModel();
        cameraViewModel.setCallback(this);
        mViewDataBinding.setCameraModel(cameraViewModel);
        List<Integer> framesIds = new ArrayList<>();
        adapter = new FrameListAdapter(this,framesIds);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL);
        mViewDataBinding.recyclerFrames.setLayoutManager(layoutManager);
        mViewDataBinding.recyclerFrames.setAdapter(adapter);
        mViewDataBinding.recyclerFrames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewDataBinding.recyclerFrames.getChildPosition(v);
            }
        });
        //返回按钮的点击事件
        mViewDataBinding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initView() {
        textureLayout = mViewDataBinding.textureLayout;
        focusIndex = mViewDataBinding.focusIndex;

        // The preview listens to its own SurfaceTexture events and goes into textureLayout, the
        // container that gets the touch handling in initEvent.
        final CameraPreview mPreview = new CameraPreview(mContext, CameraUtil.getInstance());
        mPreview.setSurfaceTextureListener(mPreview);
        textureLayout.addView(mPreview);
        topHeight = mViewDataBinding.cameraTop.getLayoutParams().height;
        // 预览高度 =  总高度-top-拍照外壳高度
        previewHeight = displayMetrics.heightPixels - topHeight - mViewDataBinding.llTakePhoto.getLayoutParams().height;
        photoHeight = previewHeight;
        //底部绘制图片框
        mViewDataBinding.ivFrame.getLayoutParams().height = previewHeight;
        // topHeight becomes the combined height of both bars (400 in that example) before the
        // conversion below.
        topHeight = topHeight+mViewDataBinding.llTakePhoto.getLayoutParams().height;
        //将dp单位转换为像素
        topHeight = DisplayUtil.dip2px(mContext,topHeight);
        photoHeight = DisplayUtil.dip2px(mContext,photoHeight);
    }

    private void initEvent() {
        //通知界面进行调焦操作
        MapSetEvent mapSetEvent = new MapSetEvent(27);
        mapSetEvent.add("cameraUtil",cameraUtil);
        RxBus.getInstance().send(mapSetEvent);
        //手势监听
        textureLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        pointX = event.getX();
                        pointY = event.getY();
                        //设置模式为单点模式
                        mode = 1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        //计算两点的距离并设置模式为多点模式
                        dist = cameraUtil.spacing(event);
                        if (cameraUtil.spacing(event) > 10f)
                            mode = 2;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        //设置模式为单点模式
                        mode = 1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //处于多点,放大缩小
                        if (mode == 2) {
                            double newdist = cameraUtil.spacing(event);
                            if (newdist > 10) {
                                // Relative change from the starting spacing: with dist 100, a
                                // spacing of 300 gives 2 and calls addZoomIn(2), while 150 gives
                                // 0.5, which truncates to 0.
                                double zoomRatio = (newdist - dist) / dist;
                                // Shrinking ratios lie between -1 and 0 and would truncate to 0,
                                // so they are scaled by ten: a spacing of 80 against 100 gives
                                // -0.2, then -2.
                                if (zoomRatio < 0)
                                    zoomRatio = zoomRatio * 10;
                                cameraUtil.addZoomIn((int) zoomRatio);
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed so the container's click listener
                // still fires, which is how onClick gets the point recorded here.
                return false;
            }
        });
        textureLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.texture_layout:
                mViewDataBinding.getCameraModel().frameRvVisibility.set(View.INVISIBLE);
                try {
                    // Focuses at the coordinates stored by the last ACTION_DOWN; any exception is
                    // printed and the screen keeps running.
                    cameraUtil.pointFocus((int) pointX, (int) pointY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked and requestCode is ignored, so any started activity returning
        // FRAME_SHOW_CODE shows the frame list.
        if (resultCode == FRAME_SHOW_CODE){
            mViewDataBinding.getCameraModel().frameRvVisibility.set(View.VISIBLE);
        }

    }


    @Override
    public void onSuccess(String phonePath) {
        // Resets the view model state to 0 before opening the preview with the currently selected
        // frame id; phonePath is not used.
        mViewDataBinding.getCameraModel().state.set(0);
        //去预览拍摄的图片
        PhotoPreviewActivity.start(this,mViewDataBinding.getCameraModel().currentFrameId);
    }

    @Override
    public void onError(String error) {
        // Sets view model state 2 on capture failure; the error text is not shown.
        mViewDataBinding.getCameraModel().state.set(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewDataBinding.getCameraModel().onDestroy();
        cameraUtil.releaseCamera();
    }
}
