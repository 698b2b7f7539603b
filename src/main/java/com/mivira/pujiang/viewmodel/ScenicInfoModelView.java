/*
 * Fetches the list of scenic spots and turns each one into an AdapterScenicViewModel in
 * scenicViewModels for binding. onInit and onRefresh run the same request, and a response replaces
 * the whole list. Spots whose latitude and longitude are both 0 are skipped. The inherited state
 * is set to 1 when a request starts, 0 after the list is rebuilt and 2 on error. Only success is
 * reported to the callback; a failure is just logged.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableArrayList;
import android.support.v4.widget.SwipeRefreshLayout;

import com.mivira.pujiang.model.ScenicListModel;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.net.RequestExtract;
import com.mivira.pujiang.util.DeviceHelper;
import com.mivira.pujiang.util.LogUtil;

import rx.Subscription;
import rx.functions.Action1;

public class ScenicInfoModelView extends TitleViewModel implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = ScenicInfoModelView.class.getSimpleName();
    public final ObservableArrayList<AdapterScenicViewModel> scenicViewModels = new ObservableArrayList<>();
    private OnMessageCallback callback;

    public void onInit() {
        requestScenics();
    }

    /**
     * 获取景点列表
     */
    private void requestScenics() {
        state.set(1);
        Subscription subscription =
                RequestExtract.service()
                .getScenics(DeviceHelper.getLocalMac())
                .compose(RequestExtract.<ScenicListModel>handleResult())
                .subscribe(new Action1<ScenicListModel>() {
                    @Override
                    public void call(ScenicListModel model) {
                        LogUtil.i(TAG, "RequestScenics : scenics = " + model.getScenics());
                        scenicViewModels.clear();
                        for( ScenicModel scenic : model.getScenics() ){
                            // A spot with only one coordinate at 0, such as lat 0 and lon 120, is
                            // still kept.
                            if( scenic.getLat() == 0 &&  scenic.getLon() == 0 ) continue;//排除经纬度为0的景点
                            AdapterScenicViewModel scenicViewModel = new AdapterScenicViewModel(AdapterType.SCENIC);
                            scenicViewModel.setScenic(scenic);
                            if( callback != null ){
                                // Each item gets the callback held when the response is handled;
                                // items built while it is null get none.
                                scenicViewModel.setCallback(callback);
                            }
                            scenicViewModels.add(scenicViewModel);
                        }
                        state.set(0);
                        if( callback != null ) {
                            callback.onSuccess("success");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "RequestScenics : error = " + throwable);
                        state.set(2);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void setCallback(OnMessageCallback callback) {
        this.callback = callback;
    }

    public void onDestroy() {
        callback = null;
        /** 释放资源 */
        for( AdapterScenicViewModel scenic : scenicViewModels ){
            scenic.onDestroy();
        }
        scenicViewModels.clear();
        // Unsubscribes any request still in flight, so its result does not refill the cleared
        // list. The composite stays usable.
        mCompositeSubscription.clear();
    }

    @Override
    public void onRefresh() {
        requestScenics();
    }
}
