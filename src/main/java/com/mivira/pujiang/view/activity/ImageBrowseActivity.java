/*
 * Full-screen image viewer: start() packs a banner list into the intent, and bindViewModel reads
 * it back, copies it into the view model and pages through it with an adapter. When there is
 * nothing to show, it shows a toast and closes instead.
 */
package com.mivira.pujiang.view.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.mivira.pujiang.R;
import com.mivira.pujiang.databinding.ActivityImageBrowseBinding;
import com.mivira.pujiang.model.BannerModel;
import com.mivira.pujiang.view.adapter.ImageBrowseAdapter;
import com.mivira.pujiang.viewmodel.ImageBrowseViewModel;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends BaseViewActivity<ActivityImageBrowseBinding>  {

    private final String TAG = ImageBrowseActivity.class.getSimpleName();

    public static void start(Context context,ArrayList<BannerModel> banners) {
        Intent starter = new Intent(context, ImageBrowseActivity.class);
        // Stored as a Serializable extra under "banners", the same key bindViewModel reads.
        starter.putExtra("banners",banners);
        context.startActivity(starter);
    }

    @Override
    protected void applyStatusBar() {
        // From KitKat the layout extends under the status bar, and from Lollipop that bar is also
        // made transparent so images show through it.
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    protected ActivityImageBrowseBinding bindViewData() {
        return DataBindingUtil.setContentView(this, R.layout.activity_image_browse);
    }

    @Override
    protected void bindViewModel() {
        List<BannerModel> banners = (ArrayList<BannerModel>)getIntent().getSerializableExtra("banners");
        // A missing extra and an empty list are handled alike: the toast appears and the activity
        // finishes without binding anything.
        if (banners == null || banners.isEmpty()) {
            Toast.makeText(this, "显示的图片不存在!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            ImageBrowseViewModel imageBrowse = new ImageBrowseViewModel();
            imageBrowse.banners.addAll(banners);
            mViewDataBinding.setImageBrowse(imageBrowse);

            initToolBar();

            // The adapter gets the view model's list, not the intent list, so it pages over the
            // same data the binding sees.
            ImageBrowseAdapter adapter = new ImageBrowseAdapter(imageBrowse.banners);
            mViewDataBinding.viewPager.setAdapter(adapter);
        }
    }

    private void initToolBar() {
        Toolbar toolbar = mViewDataBinding.title.toolBar;
        toolbar.setNavigationIcon(R.drawable.ic_browse_back);
        toolbar.setBackgroundResource(R.drawable.bg_browse_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the home icon and title so the toolbar shows only its navigation icon, which
            // finishes the activity when tapped.
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDefaultDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
