/*
 * View model for a banner row. It holds an observable banner list, is flagged as a header in its
 * constructor, and has nothing to release on destroy.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableArrayList;

import com.mivira.pujiang.model.BannerModel;

/**
 * 广告条
 */
public class AdapterBannerViewModel extends BaseAdapterViewModel {
    public final ObservableArrayList<BannerModel> banners;

    public AdapterBannerViewModel(@AdapterType int type) {
        super(type);
        banners = new ObservableArrayList<>();
        isHeader.set(true);
    }

    @Override
    public void onDestroy() {

    }
}
