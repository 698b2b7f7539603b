/*
 * Builds one guide page for each drawable in a fixed array by inflating a data-bound layout. It
 * gives the layout that page's image and shows the enter button only on the final page. Each
 * page's root view is both added to the container and returned as the page key, so destroyItem can
 * remove it directly.
 */
package com.mivira.pujiang.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivira.pujiang.R;
import com.mivira.pujiang.databinding.FragmentGuideLayoutBinding;

/**
 * One page per guide image. Only the last page shows the enter button, whose click goes to the
 * listener.
 */
public class GuidePageAdapter extends PagerAdapter {

    /**
     * The page count comes from this array, so three entries make pages 0 to 2.
     */
    private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    private View.OnClickListener mListener;

    public void setListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentGuideLayoutBinding binding = FragmentGuideLayoutBinding.inflate(
                LayoutInflater.from(container.getContext()), container, false);
        binding.setPageResource(PAGES[position]);
        // With three pages only position 2 passes this test.
        binding.btnEnter.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
        // The listener is read when each page is built, so setListener must come before the pager
        // creates its pages.
        binding.btnEnter.setOnClickListener(mListener);
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
