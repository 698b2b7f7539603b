/*
 * Detail view model for one scenic spot: the name, like count, text, liked flag and id are copied
 * in from a detail record. favoriteScenic sends a like or unlike request depending on the liked
 * flag. On success it updates the local count and flag, then broadcasts a type-34 MapSetEvent over
 * RxBus carrying the new total and the scenic id. Request subscriptions are collected in
 * mCompositeSubscription, which onDestroy clears.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.model.ResultMessage;
import com.mivira.pujiang.model.ScenicDetailModel;
import com.mivira.pujiang.net.RequestExtract;
import com.mivira.pujiang.util.DeviceHelper;
import com.mivira.pujiang.util.LogUtil;

import rx.Subscription;
import rx.functions.Action1;

public class AdapterScenicDetailViewModel extends BaseAdapterViewModel {
    private final String TAG = AdapterScenicDetailViewModel.class.getSimpleName();
    public final ObservableField<String> scenicName = new ObservableField<>();
    public final ObservableInt scenicLikeNum = new ObservableInt();
    public final ObservableField<String> scenicInfo = new ObservableField<>();
    public final ObservableInt isLike = new ObservableInt();
    public final ObservableInt scenicId = new ObservableInt();

    /**
     * Must be set through setCallback before favoriteScenic is called, because that method uses it
     * right away.
     */
    OnMessageCallback callback;

    public AdapterScenicDetailViewModel(@AdapterType int type) {
        super(type);
    }

    /**
     * Overwrites all five observables from one detail record, so the bound views update together.
     */
    public void setScenicInfo(ScenicDetailModel.ScenicDetail scenicDetail) {
        scenicName.set(scenicDetail.getTitle());
        scenicLikeNum.set(scenicDetail.getLikeCount());
        scenicInfo.set(scenicDetail.getContent());
        isLike.set(scenicDetail.getIsLiked());
        scenicId.set(scenicDetail.getScenicId());
    }

    @Override
    public void onDestroy() {
        // Clears mCompositeSubscription, which holds each like and unlike request added by
        // favoriteScenic.
        mCompositeSubscription.clear();
    }

    public void setCallback(OnMessageCallback callback) {
        this.callback = callback;
    }

    public void favoriteScenic(final View view) {
        // Called before any request is made, so the caller is notified whether or not the request
        // later succeeds.
        callback.onSuccess("refresh");
        //给地图发送消息
        final MapSetEvent event = new MapSetEvent(34);
        Subscription subscription = null;
        // isLike 0 means not liked yet, so a like request is sent; any other value sends an unlike
        // request.
        if (isLike.get() == 0) {
            subscription = RequestExtract.service().likeScenic("" + scenicId.get(), DeviceHelper.getLocalMac())
                    .compose(RequestExtract.<ResultMessage>handleResult())
                    .subscribe(new Action1<ResultMessage>() {
                        @Override
                        public void call(ResultMessage messages) {
                            // The count and flag change only after the server succeeds; on failure
                            // both are left as they were.
                            scenicLikeNum.set(scenicLikeNum.get() + 1);
                            isLike.set(1);
                            LogUtil.i(TAG, "赞一个 : message = ", messages);
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            // The event is filled after the count changes, so receivers get the
                            // new total. A list row whose count is 5 and receives 6 marks itself
                            // liked.
                            event.add("num", scenicLikeNum.get());
                            event.add("scenicId", scenicId.get());
                            RxBus.getInstance().send(event);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    });
        } else {
            subscription = RequestExtract.service().removeLikeScenic("" + scenicId.get(), DeviceHelper.getLocalMac())
                    .compose(RequestExtract.<ResultMessage>handleResult())
                    .subscribe(new Action1<ResultMessage>() {
                        @Override
                        public void call(ResultMessage messages) {

                            // Mirror of the like path: the count drops by one and the flag goes to
                            // 0 before the event is sent.
                            scenicLikeNum.set(scenicLikeNum.get() - 1);
                            isLike.set(0);
                            event.add("num", scenicLikeNum.get());
                            event.add("scenicId", scenicId.get());
                            RxBus.getInstance().send(event);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtil.e(TAG, "取消赞 : error = ", throwable);
                        }
                    });
        }
        // Either request ends up in mCompositeSubscription, which onDestroy clears.
        mCompositeSubscription.add(subscription);
    }



}
