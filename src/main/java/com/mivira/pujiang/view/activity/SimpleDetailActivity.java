/*
 * Sets up a detail screen with a collapsing app bar: the toolbar becomes the action bar with its
 * own title hidden, and as the bar collapses the title view fades in and the back icon switches.
 * Both onCreate and bindViewModel attach a TitleViewModel whose refresh does nothing.
 */
package com.mivira.pujiang.view.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;

import com.mivira.pujiang.R;
import com.mivira.pujiang.databinding.ActivityDetailBinding;
import com.mivira.pujiang.util.LogUtil;
import com.mivira.pujiang.viewmodel.TitleViewModel;

public class SimpleDetailActivity extends BaseViewActivity<ActivityDetailBinding>{
    private final static String TAG = SimpleDetailActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDataBinding.setTitle(new TitleViewModel()
        {
            @Override
            public void onRefresh()
            {

            }
        });
        // Must come before the getSupportActionBar calls below, which configure this toolbar.
        setSupportActionBar(mViewDataBinding.toolBar);
        mViewDataBinding.toolBar.setNavigationIcon(R.drawable.ic_back);
        // 设置属性Listener
        mViewDataBinding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {  // offset : 0 ~ -totalScrollRange
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                LogUtil.i(TAG,"OnOffsetChanged : vertical offset = ",offset,
                        "; radio = ",(float)offset / appBarLayout.getTotalScrollRange());
                // Alpha is the collapsed fraction, |offset| / totalScrollRange: with a range of
                // 500, offset -250 gives 0.5 and the fully collapsed -500 gives 1.
                mViewDataBinding.title.setAlpha(Math.abs((float) offset / appBarLayout.getTotalScrollRange()));
                // The opaque back icon appears only when the fraction is above 0.98, for example
                // offset -495 of 500 (0.99); at -480 (0.96) the transparent icon stays.
                if (Math.abs((float) offset / appBarLayout.getTotalScrollRange()) > 0.98) {
                    mViewDataBinding.toolBar.setNavigationIcon(R.drawable.ic_back);
                } else {
                    mViewDataBinding.toolBar.setNavigationIcon(R.drawable.ic_back_transparent);
                }
            }
        });
        // 配置actionBar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    @Override
    protected ActivityDetailBinding bindViewData() {
        return DataBindingUtil.setContentView(this, R.layout.activity_detail);
    }

    @Override
    protected void bindViewModel()
    {
        mViewDataBinding.setTitle(new TitleViewModel()
        {
            @Override
            public void onRefresh()
            {

            }
        });
    }
}
