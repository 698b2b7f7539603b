/*
 * Runs the splash screen: it first checks the storage permission, then plays a twenty-frame
 * animation by posting Handler messages 80 ms apart, and after the last frame opens either the
 * guide or the main menu before finishing. initView starts the animation directly when the
 * permission is already held; otherwise onRequestPermissionsResult starts it once the permission
 * request with code 2 is answered. The AnimHandler chain and the frames array are the shared
 * state, and onDestroy empties the handler queue so no frame or navigation runs after the activity
 * is gone.
 */
package com.mivira.pujiang.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.mivira.pujiang.R;
import com.mivira.pujiang.databinding.ActivityWelcomeBinding;
import com.mivira.pujiang.util.PermissionHelper;
import com.mivira.pujiang.util.SharedPreferencesManager;

import java.lang.ref.WeakReference;

/**
 * 启动欢迎页面，启动后会判断用户是否首次启动此软件
 * 如果是首次启动，则会自动开启GuideActivity，完成引导页的功能。
 **/
public class WelcomeActivity extends BaseViewActivity<ActivityWelcomeBinding> {

    /**
     * Read in showFrame from the "config" preferences with a default of true, so a missing key
     * counts as a first launch.
     */
    public static String KEY_PREFERENCE_FIRST = "is_first_use_application";//首次启动标识
    /**
     * Stays null until startAnimation runs, which is why onDestroy checks it before clearing
     * messages.
     */
    private AnimHandler mAnimHandler;

    /**
     * Twenty frames played in order. A message's what value, from 1 to 20, picks frames[what - 1], so
     * message 1 shows frame 01 and message 20 shows frame 20 and ends the screen.
     */
    private int[] frames = {
            R.drawable.anim_welcome_01,
            R.drawable.anim_welcome_02,
            R.drawable.anim_welcome_03,
            R.drawable.anim_welcome_04,
            R.drawable.anim_welcome_05,
            R.drawable.anim_welcome_06,
            R.drawable.anim_welcome_07,
            R.drawable.anim_welcome_08,
            R.drawable.anim_welcome_09,
            R.drawable.anim_welcome_10,
            R.drawable.anim_welcome_11,
            R.drawable.anim_welcome_12,
            R.drawable.anim_welcome_13,
            R.drawable.anim_welcome_14,
            R.drawable.anim_welcome_15,
            R.drawable.anim_welcome_16,
            R.drawable.anim_welcome_17,
            R.drawable.anim_welcome_18,
            R.drawable.anim_welcome_19,
            R.drawable.anim_welcome_20
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startAnimation only posts message 1, so the first frame is drawn on a later pass of the
        // main looper, after onCreate has returned.
        initView();
    }

    @Override
    protected ActivityWelcomeBinding bindViewData() {
        return DataBindingUtil.setContentView(this, R.layout.activity_welcome);
    }

    @Override
    protected void applyStatusBar() {
        // On KITKAT and later the layout flags let the content draw under the status bar, and from
        // LOLLIPOP the bar itself is made transparent so the animation shows through it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    protected void bindViewModel() {

    }

    public void initView() {
        //检查存储权限，已授权则播放动画
        boolean hasPermission = PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
        if (hasPermission) {
            startAnimation();
        }
    }

    private void startAnimation(){
        // The handler is built with no Looper argument, so it uses the looper of the calling main
        // thread and its messages run on the UI thread.
        mAnimHandler = new AnimHandler(this);
        mAnimHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAnimHandler != null) {
            // Passing null removes every pending message and callback, so a queued frame cannot
            // call showFrame or start the next activity after destruction.
            mAnimHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static, holding the activity only through a WeakReference, so delayed messages in the queue
     * do not keep a destroyed activity alive.
     */
    private static class AnimHandler extends Handler {

        private WeakReference<WelcomeActivity> mWeakActivity;

        AnimHandler(WelcomeActivity activity) {
            super();
            mWeakActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // If the activity has been collected the frame is skipped, but the chain below still
            // posts the next message.
            if(mWeakActivity.get() != null){
                mWeakActivity.get().showFrame(what);
            }

            // Each message schedules the next: message 1 shows frame 01 and posts message 2 for 80
            // ms later, and so on up to 20, giving 19 gaps of 80 ms, about 1520 ms, before
            // navigation.
            if (msg.what < 20) {
                sendEmptyMessageDelayed(what + 1, 80);
            }
        }

    }

    private void showFrame(int what){
        mViewDataBinding.animation.setImageResource(frames[what - 1]);
        // Only the last frame navigates; for messages 1 to 19 the method just swaps the image.
        if (what == 20) {
            boolean isFirst = SharedPreferencesManager.getBoolean(this, "config", KEY_PREFERENCE_FIRST, true);
            //跳转Activity
            if(isFirst){
                GuideActivity.start(this);
            } else {
                MainMenuActivity.start(this);
            }
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // An empty grantResults array, as when the request is interrupted, is not treated
                // as a grant and falls through to the rationale check.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startAnimation();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // Asks again whenever the system says a rationale should be shown, so each
                    // denial without "don't ask again" brings the prompt back.
                    ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                } else {
                    // The user chose not to be asked again: the splash goes on without storage.
                    startAnimation();
                }
                break;
            default:
                break;
        }
    }
}
