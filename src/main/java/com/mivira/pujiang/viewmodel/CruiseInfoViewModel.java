/*
 * Loads the cruise home data and flattens it into one list of adapter view models: an optional
 * banner row, a scenic header, scenic items, a line header, then line items. The constructor
 * starts the request at once, and swipe-to-refresh repeats it. Each success clears and rebuilds
 * the list, so a refresh never duplicates rows. state is 1 while loading, 0 after the list is
 * built and 2 on failure. onDestroy unsubscribes any pending request.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableArrayList;
import android.support.v4.widget.SwipeRefreshLayout;

import com.mivira.pujiang.model.BannerModel;
import com.mivira.pujiang.model.CruiseHomeModel;
import com.mivira.pujiang.model.LineModel;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.net.RequestExtract;
import com.mivira.pujiang.util.LogUtil;

import rx.Subscription;
import rx.functions.Action1;

public class CruiseInfoViewModel extends TitleViewModel
        implements SwipeRefreshLayout.OnRefreshListener {
    private final static String TAG = CruiseInfoViewModel.class.getSimpleName();

    /**
     * Holds mixed item kinds. Each item's AdapterType tells the adapter which layout to use.
     */
    public final ObservableArrayList<BaseAdapterViewModel> cruises = new ObservableArrayList<>();

    public CruiseInfoViewModel() {
        onInit();
    }

    public void onInit() {
        requestCruiseInfo();
    }

    private void requestCruiseInfo() {
        state.set(1);
        Subscription subscription = RequestExtract.service()
                .getCruiseHome()
                .compose(RequestExtract.handleResult())
                .subscribe(new Action1<CruiseHomeModel>() {
                    @Override
                    public void call(CruiseHomeModel cruiseHomeModel) {
                        // Cleared at the start of a success, before the new rows are added.
                        cruises.clear();
                        //添加轮播广告
                        AdapterBannerViewModel banner = new AdapterBannerViewModel(AdapterType.BANNER);
                        // The banner row is added only when the list is non-null. An empty list
                        // still adds a banner row with no entries.
                        if (cruiseHomeModel.getBanners() != null) {
                            for (BannerModel bannerModel : cruiseHomeModel.getBanners()) {
                                // Every banner stores the total, so three banners each get 3.
                                bannerModel.setCount(cruiseHomeModel.getBanners().size());
                                banner.banners.add(bannerModel);
                            }
                            cruises.add(banner);
                        }
                        //添加景点header
                        AdapterHeaderViewModel scenicHeader = new AdapterHeaderViewModel(AdapterType.HEADER);
                        scenicHeader.isHeader.set(true);
                        scenicHeader.leftText.set("特色景点");
                        scenicHeader.rightText.set("更多景点>");
                        // headerType 1 marks the scenic header and 2 the line header; only the
                        // scenic header sets a right-hand text.
                        scenicHeader.headerType.set(1);
                        cruises.add(scenicHeader);
                        //添加景点列表
                        for (ScenicModel scenicModel : cruiseHomeModel.getPuJiangScenics()) {
                            AdapterScenicViewModel scenic = new AdapterScenicViewModel(AdapterType.SCENIC);
                            scenic.scenic.set(scenicModel);
                            cruises.add(scenic);
                        }
                        //添加游船线路header
                        AdapterHeaderViewModel lineHeader = new AdapterHeaderViewModel(AdapterType.HEADER);
                        lineHeader.isHeader.set(true);
                        lineHeader.leftText.set("游船线路");
                        lineHeader.headerType.set(2);
                        cruises.add(lineHeader);
                        //添加游船线路
                        for (LineModel lineModel : cruiseHomeModel.getLines()) {
                            AdapterLineViewModel line = new AdapterLineViewModel(AdapterType.LINE);
                            line.line.set(lineModel);
                            line.isHeader.set(true);
                            // Tag 0 is shown as duration and tag 1 as the scenic count; an
                            // optional tag 2 is dining.
                            line.duration.set(lineModel.getTags().get(0).getTagName());
                            line.scenicNum.set(lineModel.getTags().get(1).getTagName());
                            // For example, three tags show the third as dining, and two tags hide
                            // the dining field.
                            if(lineModel.getTags().size() > 2) {
                                line.hasDining.set(true);
                                line.dining.set(lineModel.getTags().get(2).getTagName());
                            }else {
                                line.hasDining.set(false);
                            }
                            cruises.add(line);
                        }
                        state.set(0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG ,"requestCruiseInfo error : ", throwable.getMessage());
                        // The list keeps whatever it held when the error arrived.
                        state.set(2);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void onDestroy() {
        mCompositeSubscription.clear();
    }

    @Override
    public void onRefresh() {
        // Adds a new request without cancelling any earlier one that is still running.
        requestCruiseInfo();
    }
}
