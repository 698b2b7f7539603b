/*
 * Loads one scenic spot's detail from the network and exposes it for data binding: the spot itself
 * in scenic, its title in title, and a one-item adapter list in scenicDt. onInit and onRefresh
 * both call getScenicDetails with the id given to the constructor, and each response replaces the
 * list contents. The inherited state is set to 1 when a request starts, 0 on success and 2 on
 * failure. The optional callback gets a message for either outcome.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.support.v4.widget.SwipeRefreshLayout;

import com.mivira.pujiang.model.ScenicDetailModel;
import com.mivira.pujiang.net.RequestExtract;
import com.mivira.pujiang.util.DeviceHelper;

import rx.Subscription;
import rx.functions.Action1;

public class ScenicDetailViewModel extends TitleViewModel implements SwipeRefreshLayout.OnRefreshListener{

    public final ObservableArrayList<BaseAdapterViewModel> scenicDt = new ObservableArrayList<>();
    public final ObservableField<ScenicDetailModel.ScenicDetail> scenic = new ObservableField<>();
    private OnMessageCallback callback;
    /**
     * Fixed at construction. Every reload converts it to a String, so id 12 is sent as "12".
     */
    private int scenicId = 0;

    public ScenicDetailViewModel(int scenicId) {
        this.scenicId = scenicId;
    }

    public void onInit() {
        getScenicDetails(String.valueOf(scenicId));
    }

    public void onDestroy() {
        callback = null;
        scenicDt.clear();
        // clear unsubscribes pending requests but leaves the composite usable, so onInit can run
        // again afterwards.
        mCompositeSubscription.clear();
    }

    @Override
    public void onRefresh() {
        getScenicDetails(String.valueOf(scenicId));
    }

    /**
     * 初始化景点详情
     */
    public void getScenicDetails(String scenicId) {
        state.set(1);
        Subscription subscription = RequestExtract.service()
                .getScenicDetail(scenicId, DeviceHelper.getLocalMac())
                .compose(RequestExtract.<ScenicDetailModel>handleResult())
                .subscribe(new Action1<ScenicDetailModel>() {
                    @Override
                    public void call(ScenicDetailModel scenicDetailModel) {
                        ScenicDetailModel.ScenicDetail detail = scenicDetailModel.getDetail();
                        scenic.set(detail);
                        // Cleared before adding, so a refresh leaves exactly one item instead of
                        // appending a second.
                        scenicDt.clear();
                        AdapterScenicDetailViewModel adapterScenicDtViewModel =
                                new AdapterScenicDetailViewModel(AdapterType.SCENIC_DETAIL);
                        adapterScenicDtViewModel.setScenicInfo(detail);
                        // The adapter takes whatever callback is held at this moment. setCallback
                        // must therefore run before the response arrives for the callback to be
                        // passed on.
                        adapterScenicDtViewModel.setCallback(callback);
                        title.set(detail.getTitle());
                        scenicDt.add(adapterScenicDtViewModel);
                        state.set(0);
                        if( callback != null ) callback.onSuccess("获取景点详情成功!");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        state.set(2);
                        if( callback != null ) callback.onError("获取失败 ：" + throwable.getMessage());
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void setCallback(OnMessageCallback callback) {
        this.callback = callback;
    }

}
