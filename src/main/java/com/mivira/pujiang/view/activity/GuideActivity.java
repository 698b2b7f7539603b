/*
 * Shows the paged introduction with a circle indicator bound to the pager; a click reported by the
 * page adapter opens the main menu and closes this screen.
 */
package com.mivira.pujiang.view.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivira.pujiang.R;
import com.mivira.pujiang.databinding.ActivityGuideBinding;
import com.mivira.pujiang.view.adapter.GuidePageAdapter;
import com.mivira.pujiang.view.widget.CircleIndicator;
import com.mivira.pujiang.view.widget.ScrollViewPager;

public class GuideActivity extends BaseViewActivity<ActivityGuideBinding> implements View.OnClickListener {

    ScrollViewPager scrollViewPager;
    CircleIndicator circleIndicator;

    public static void start(Context context) {
        Intent starter = new Intent(context, GuideActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ActivityGuideBinding bindViewData() {
        return DataBindingUtil.setContentView(this, R.layout.activity_guide);
    }

    @Override
    protected void bindViewModel() {
        scrollViewPager = mViewDataBinding.guidePages;
        circleIndicator = mViewDataBinding.pagerIndicator;
        GuidePageAdapter adapter = new GuidePageAdapter();
        // The activity itself is the adapter's listener, so clicks inside the pages end up in
        // onClick below.
        adapter.setListener(this);
        scrollViewPager.setAdapter(adapter);
        circleIndicator.setViewPager(scrollViewPager);
        // Selecting any page makes the indicator visible; nothing here hides it again.
        scrollViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                circleIndicator.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // finish() removes the guide from the back stack, so pressing back in the main menu does
        // not return here.
        MainMenuActivity.start(this);
        finish();
    }
}
