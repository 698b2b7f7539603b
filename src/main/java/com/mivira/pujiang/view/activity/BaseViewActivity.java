package com.mivira.pujiang.view.activity;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets up the window, then the binding, then the view models, so subclasses can use
 * mViewDataBinding right after super.onCreate.
 */
public abstract class BaseViewActivity<B extends ViewDataBinding> extends AppCompatActivity {

    protected B mViewDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBar();
        mViewDataBinding = bindViewData();
        bindViewModel();
    }

    protected abstract B bindViewData();

    protected abstract void bindViewModel();

    /**
     * Runs before the content is set. The theme's status bar is kept unless a screen overrides it.
     */
    protected void applyStatusBar() {
    }

    // Support library 28 dropped these from FragmentActivity; they keep the activity's controller.
    public MediaControllerCompat getSupportMediaController() {
        return MediaControllerCompat.getMediaController(this);
    }

    public void setSupportMediaController(MediaControllerCompat mediaController) {
        MediaControllerCompat.setMediaController(this, mediaController);
    }
}
