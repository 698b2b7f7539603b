/*
 * Shows each banner of a fixed list as a pager page. Each page inflates a data-bound layout and
 * hands it its banner. The page root doubles as the key object the pager tracks.
 */
package com.mivira.pujiang.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivira.pujiang.databinding.AdapterImageBrowseBinding;
import com.mivira.pujiang.model.BannerModel;

import java.util.List;

/**
 * One page per banner: its image with the caption below.
 */
public class ImageBrowseAdapter extends PagerAdapter {

    /**
     * The list is kept by reference. getCount reads its size on every call, so changes to it need
     * notifyDataSetChanged before the pager sees them.
     */
    private final List<BannerModel> mBanners;

    public ImageBrowseAdapter(List<BannerModel> banners) {
        mBanners = banners;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AdapterImageBrowseBinding binding = AdapterImageBrowseBinding.inflate(
                LayoutInflater.from(container.getContext()), container, false);
        // The layout's bindings draw the image and caption from this one banner object.
        binding.setBanner(mBanners.get(position));
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
