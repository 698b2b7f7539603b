/*
 * View model for one scenic row in a list. setScenic fills it from a scenic model and stores a
 * hash of the audio path as the row's audio identity. The constructor subscribes to RxBus
 * MapSetEvents. Type 33 updates playback state by matching the event's mediaId against that hash,
 * and type 34 updates the like count and flag when the scenic id matches. onDestroy drops the
 * callback and clears the bus subscription.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.mivira.pujiang.R;
import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.util.LogUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 景点Item ViewModel
 */
public class AdapterScenicViewModel extends BaseAdapterViewModel {
    private static final String TAG = AdapterScenicViewModel.class.getSimpleName();
    public final ObservableField<ScenicModel> scenic = new ObservableField<>();
    public final ObservableInt count = new ObservableInt(0);
    public final ObservableInt isLike = new ObservableInt(0);
    public final ObservableBoolean isPlaying = new ObservableBoolean();
    public final ObservableBoolean visible = new ObservableBoolean();
    /**
     * Default media icon, swapped for the stop icon while this row's audio is playing.
     */
    public final ObservableInt mediaRes = new ObservableInt(R.drawable.selector_gi_show_result_right);
    /**
     * String form of the audio path's hashCode; it stays empty until setScenic, so no media event
     * matches before then.
     */
    private final ObservableField<String> audioHash = new ObservableField<>("");

    private OnMessageCallback callback;

    public AdapterScenicViewModel(@AdapterType int type) {
        super(type);
        // Subscribing in the constructor means every row starts listening for bus events as soon
        // as it is created.
        registerController();
    }

    /**
     * scenic and its audio path must be non-null, since both are dereferenced here.
     */
    public void setScenic(ScenicModel scenic) {
        this.scenic.set(scenic);
        this.count.set(scenic.getLikeCount());
        this.isLike.set(scenic.getIsLiked());
        audioHash.set(String.valueOf(scenic.getAudioPath().hashCode()));
    }

    @Override
    public void onDestroy() {
        this.callback = null;
        mCompositeSubscription.clear();
    }

    private void registerController() {
        // Events of types other than 33 and 34 are ignored.
        Subscription subscription = RxBus.getInstance().toObservable(MapSetEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MapSetEvent>() {
                    @Override
                    public void call(MapSetEvent mapSetEvent) {
                        if (mapSetEvent != null) {
                            int type = mapSetEvent.getEventType();
                            switch (type) {
                                case 33://播放影响
                                    updateMediaStatus(mapSetEvent);
                                    break;
                                case 34://点赞影响
                                    updateFavoriteStatus(mapSetEvent);
                                    break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "registerController : error = ", throwable);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void updateMediaStatus(MapSetEvent mapSetEvent) {
        // The event must carry mediaId as a String and state as an int; a missing state fails when
        // it is unboxed.
        String mediaId = (String) mapSetEvent.getMap().get("mediaId");//hashcode
        int playState = (int) mapSetEvent.getMap().get("state");
        // An empty mediaId leaves every field unchanged.
        if (!TextUtils.isEmpty(mediaId)) {
            // Only the row whose hash matches becomes visible and can be playing. For example,
            // with hash "123", an event with mediaId "123" and STATE_PLAYING shows ic_stop, while
            // every other row is hidden and not playing.
            visible.set(TextUtils.equals(mediaId, audioHash.get()));
            isPlaying.set(TextUtils.equals(mediaId, audioHash.get()) && playState == PlaybackStateCompat.STATE_PLAYING);//只会有一个true
            mediaRes.set(isPlaying.get() ? R.drawable.ic_stop : R.drawable.selector_gi_show_result_right);
        }
    }

    private void updateFavoriteStatus(MapSetEvent mapSetEvent) {
        // scenic must already be set, because its id is read for the comparison.
        int newFavoriteNum = (int) mapSetEvent.getMap().get("num");
        int scenicId = (int) mapSetEvent.getMap().get("scenicId");
        if (scenicId == scenic.get().getId()) {
            // The like flag is derived by comparing with the old count: count 5 and num 6 give 1,
            // while num 5 or 4 give 0. The count is then replaced.
            isLike.set(newFavoriteNum > count.get() ? 1 : 0);
            count.set(newFavoriteNum);
        }
    }

    public void setCallback(OnMessageCallback callback) {
        this.callback = callback;
    }
}
