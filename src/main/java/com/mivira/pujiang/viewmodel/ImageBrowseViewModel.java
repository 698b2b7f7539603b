/*
 * Holds the bindable banner list for image browsing; refresh does nothing.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableArrayList;

import com.mivira.pujiang.model.BannerModel;

public class ImageBrowseViewModel extends TitleViewModel {
    public final ObservableArrayList<BannerModel> banners = new ObservableArrayList<>();

    @Override
    public void onRefresh() {

    }
}
