/*
 * Loads the list of scenic spots into a bindable map and tracks the current spot and whether the
 * tab bar shows. onInit starts one network request and two bus subscriptions. MusicSourceListener
 * receives the loaded spots or the load error, and ScenicSelectListener hears when a bus event
 * makes a different spot current. The constructor does not call onInit, so the owner must call it.
 * onDestroy unsubscribes everything and drops both listeners.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.media.provider.MusicSourceListener;
import com.mivira.pujiang.model.ScenicListModel;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.net.RequestExtract;
import com.mivira.pujiang.util.DeviceHelper;
import com.mivira.pujiang.util.LogUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MainViewModel extends TitleViewModel {

    public static final String TAG = MainViewModel.class.getSimpleName();
    /**
     * The selected spot. A select event for its own id is ignored.
     */
    public final ObservableField<ScenicModel> current = new ObservableField<>();
    public final ObservableArrayMap<String, ScenicModel> scenicMap = new ObservableArrayMap<>();
    /**
     * The tab bar starts visible until a type 35 event changes it.
     */
    public final ObservableBoolean tabVisible = new ObservableBoolean(true);
    private MusicSourceListener listener;
    private ScenicSelectListener mScenicListener;

    public void onInit() {
        // The scenic listener is registered before scenics load. Events that arrive while the
        // map is empty select nothing.
        registerScenicChange();
        requestScenics();
        registerTabController();
    }

    public void registerMusicLoadListener(MusicSourceListener listener) {
        this.listener = listener;
    }

    public void setScenicListener(ScenicSelectListener listener) {
        this.mScenicListener = listener;
    }

    private void requestScenics() {
        Subscription subscription = RequestExtract.service()
                .getScenics(DeviceHelper.getLocalMac())
                .compose(RequestExtract.<ScenicListModel>handleResult())
                .subscribe(new Action1<ScenicListModel>() {
                    @Override
                    public void call(ScenicListModel scenicListModel) {
                        scenicMap.clear();
                        // keyed by the hash of the audio path; a spot whose key an earlier spot
                        // already has is keyed by its id
                        for (ScenicModel scenic : scenicListModel.getScenics()) {
                            // A null audio path gives the key "". For example, if two spots share
                            // one audio path, the first is keyed by that path's hash and the
                            // second by "scenic" plus its id, such as "scenic7"; two spots with
                            // null paths become "" and "scenic" plus the second id.
                            String id = scenic.getAudioPath() == null ? "" : String.valueOf(scenic.getAudioPath().hashCode());
                            scenicMap.put(scenicMap.containsKey(id) ? "scenic" + scenic.getId() : id, scenic);
                        }
                        // Passes the map's values view, not a separate list.
                        if (listener != null) listener.complete(scenicMap.values());
                        LogUtil.i(TAG, "RequestScenics : scenics = " + scenicListModel.getScenics());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "RequestScenics : error = ", throwable);
                        if (listener != null) listener.error(throwable);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onRefresh() {

    }

    private void registerScenicChange() {
        Subscription subscription = RxBus.getInstance().toObservable(MapSetEvent.class)
                .subscribe(new Action1<MapSetEvent>() {
                    @Override
                    public void call(MapSetEvent event) {
                        if (event.getEventType() == 7) {
                            // A missing scenicId fails unboxing. RxJava then calls the error
                            // action, which logs it, and the subscription ends.
                            int id = (int) event.getMap().get("scenicId");
                            for (ScenicModel scenic : scenicMap.values()) {
                                // This check does not change during the loop, so in effect it runs
                                // on the first pass: if the current spot already has this id, the
                                // loop stops without notifying. With an empty map the loop body
                                // never runs.
                                if (current.get() != null && current.get().getId() == id) {
                                    LogUtil.w(TAG, "current scenic = " + current.get().getName(),
                                            ";\n current id = " + current.get().getId(), ";\n loc id = " + id);
                                    break;
                                }
                                // For example, with current id 3 and event id 5, spot 5 becomes
                                // current and the listener hears it. A later event with id 5 stops
                                // at the check above.
                                if (scenic.getId() == id) {
                                    current.set(scenic);
                                    LogUtil.i(TAG, "current scenic = ", scenic.getName(), " ;\n audio url = ", scenic.getAudioPath(),
                                            " ;\n img path = ", scenic.getImgPath());
                                    if (mScenicListener != null) {
                                        mScenicListener.onSelected(scenic);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, throwable);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void onDestroy() {
        mCompositeSubscription.clear();
        // Listeners are dropped after unsubscribing, so no pending callback can reach them.
        mScenicListener = null;
        listener = null;
    }

    public void registerTabController() {
        Subscription subscription = RxBus.getInstance().toObservable(MapSetEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MapSetEvent>() {
                    @Override
                    public void call(MapSetEvent mapSetEvent) {
                        if (mapSetEvent != null && mapSetEvent.getEventType() == 35) {
                            // The "visible" value must be a non-null Boolean, or the cast or
                            // unboxing throws.
                            tabVisible.set((boolean) mapSetEvent.getMap().get("visible"));
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors are swallowed silently.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
