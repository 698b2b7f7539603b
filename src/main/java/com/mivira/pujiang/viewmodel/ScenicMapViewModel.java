/*
 * Drives a map screen of scenic spots. requestScenics fetches the spot list and fills optionMap
 * with one marker per spot whose id has an icon. registerScenicChange listens on the RxBus for
 * MapSetEvent: type 7 picks the marker for a spot id, stores that spot in currentScenic and hands
 * a highlighted marker to the OnMarkerChangeListener, while type 48 stores navigation data in
 * navigateInfo. The type 7 lookup only searches markers already in optionMap, so it depends on a
 * completed requestScenics. handleClick counts compass taps to switch a map-log flag, which is
 * kept both in openMapLog and in shared preferences.
 */
package com.mivira.pujiang.viewmodel;

import android.content.Context;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.mivira.pujiang.R;
import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.model.ScenicListModel;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.model.TestNavModel;
import com.mivira.pujiang.net.RequestExtract;
import com.mivira.pujiang.util.DeviceHelper;
import com.mivira.pujiang.util.LogUtil;
import com.mivira.pujiang.util.SharedPreferencesManager;
import com.mivira.pujiang.view.fragment.ScenicMapFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ScenicMapViewModel extends ViewModel {

    private final String TAG = ScenicMapViewModel.class.getSimpleName();
    public final ObservableField<ScenicModel> currentScenic = new ObservableField<>();
    /**
     * Filled only by requestScenics. Each MarkerOptions carries its ScenicModel in the extra-info
     * bundle under "scenic", and the event handler reads it back from there.
     */
    public final ObservableArrayMap<String, MarkerOptions> optionMap = new ObservableArrayMap<>();
    public final ObservableField<TestNavModel> navigateInfo = new ObservableField<>();
    /**
     * Starts from the constructor argument and is flipped by handleClick, which also writes the
     * same value to preferences.
     */
    public final ObservableBoolean openMapLog = new ObservableBoolean(false);
    private OnMarkerChangeListener mChangeListener;
    private OnMessageCallback mMsgCallback;
    private long mLastSystemTime = 0;//点击系统时间
    private int mClickCounts = 0;//点击的次数

    public ScenicMapViewModel() {
    }


    public ScenicMapViewModel(boolean openMapLog) {
        this.openMapLog.set(openMapLog);
    }

    public void onInit() {
        // The bus listener is registered before the request starts. Both subscriptions go into the
        // same composite, so onDestroy ends them together.
        registerScenicChange();
        requestScenics();
    }

    public void setMsgCallback(OnMessageCallback mMsgCallback) {
        this.mMsgCallback = mMsgCallback;
    }

    public void onDestroy() {
        optionMap.clear();
        // Unsubscribes both the bus listener and any pending list request.
        mCompositeSubscription.clear();
    }

    private void registerScenicChange() {
        Subscription subscription = RxBus.getInstance().toObservable(MapSetEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MapSetEvent>() {
                    @Override
                    public void call(MapSetEvent event) {
                        if( event.getEventType() == 7 ){//切换景点
                            // The event map must hold an Integer under "scenicId"; it is unboxed
                            // to an int here.
                            int id = (Integer) event.getMap().get("scenicId");
                            for( MarkerOptions marker: optionMap.values() ){
                                if( marker.getExtraInfo() == null ) {
                                    LogUtil.e(TAG, "registerScenicChange : error = marker.getExtraInfo() == null");
                                    continue;
                                }
                                ScenicModel scenic = (ScenicModel) marker.getExtraInfo().getSerializable("scenic");
                                if( scenic == null ){
                                    LogUtil.e(TAG, "registerScenicChange : error = scenic == null");
                                    continue;
                                }
                                // If the requested spot is already current, the handler returns
                                // without notifying the listener. This check runs only once a
                                // marker with a valid spot is reached, so with an empty optionMap
                                // the event ends in onMarkerFailed instead.
                                if(currentScenic.get() != null && currentScenic.get().getId() == id ) return;
                                if(scenic.getId() == id){
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("scenic", scenic);
                                    // A separate marker is built for the chosen spot instead of
                                    // changing the stored one. It uses the current-spot icon, is
                                    // anchored near the bottom centre of the icon and takes the
                                    // highest z-index so it is drawn above the normal markers.
                                    final MarkerOptions optionLoc = new MarkerOptions()
                                            .position(new LatLng(scenic.getLat(), scenic.getLon()))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_scenic_marker_current))
                                            .extraInfo(bundle)
                                            .anchor(0.5f, 0.95f)
                                            .zIndex(Integer.MAX_VALUE)
                                            .animateType(MarkerOptions.MarkerAnimateType.grow)
                                            .period(200)
                                            .perspective(false);
                                    // Set before the listener runs, so the listener can already
                                    // read the new spot from currentScenic.
                                    currentScenic.set(scenic);
                                    if( mChangeListener != null ) mChangeListener.onMarkerChange(optionLoc);
                                    return;
                                }
                            }
                            // Reached when no loaded marker carries a spot with the requested id.
                            if( mChangeListener != null ) mChangeListener.onMarkerFailed();
                        }else if( event.getEventType() == 48 ){
                            // Type 48 only replaces navigateInfo; it leaves the markers and
                            // currentScenic untouched.
                            TestNavModel navModel = (TestNavModel) event.getMap().get("navigation");
                            navigateInfo.set(navModel);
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

    private void requestScenics(){
        Subscription subscription =
                RequestExtract.service()
                .getScenics(DeviceHelper.getLocalMac())
                .compose(RequestExtract.<ScenicListModel>handleResult())
                .subscribe(new Action1<ScenicListModel>() {
                    @Override
                    public void call(ScenicListModel model) {
                        LogUtil.i(TAG, "RequestScenics : scenics = " + model.getScenics());
                        // Cleared first, so each response rebuilds the markers from scratch and
                        // spots no longer returned disappear.
                        optionMap.clear();
                        for(ScenicModel scenic : model.getScenics()){
                            // The id selects MARKER_ICONS[id - 1], so only ids 1..MARKER_ICONS.length are
                            // valid. A spot with any other id is skipped.
                            if( scenic.getId() <=0 || scenic.getId() > ScenicMapFragment.MARKER_ICONS.length ) {
                                LogUtil.e(TAG, "requestScenics : " + "scenic = ", scenic.getName()
                                        , " ; id = ", scenic.getId(), " ; lat = ", scenic.getLat());
                                continue;
                            }

                            LogUtil.i(TAG, "requestScenics : " + "scenic = ", scenic.getName()
                                    , " ; id = ", scenic.getId(), " ; res length  = ", ScenicMapFragment.MARKER_ICONS.length
                                    ," ; lat = ", scenic.getLat(), " ; lon = ", scenic.getLon());

                            LatLng latLng = new LatLng(scenic.getLat(), scenic.getLon());
                            final Bundle bundle = new Bundle();
                            bundle.putSerializable("scenic", scenic);
                            //定义Maker坐标点
                            MarkerOptions option = new MarkerOptions()
                                    .position(latLng)
                                    .icon(BitmapDescriptorFactory.fromResource(ScenicMapFragment.MARKER_ICONS[scenic.getId() - 1]))
                                    .extraInfo(bundle)
                                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                                    .perspective(false);
                            // Markers are keyed by the hash of the audio path. A spot whose path
                            // an earlier spot already has, or that has none like an earlier one,
                            // is keyed by its id, so that each spot keeps its marker.
                            String audioPath = scenic.getAudioPath() == null ? "" : scenic.getAudioPath();
                            String key = String.valueOf(audioPath.hashCode());
                            // For example, spots 3 and 5 with the same audio path are stored under
                            // the path's hash string and under "scenic5".
                            optionMap.put(optionMap.containsKey(key) ? "scenic" + scenic.getId() : key, option);

                        }

                        // Reported after the loop, once optionMap holds every accepted marker.
                        // Skipped spots do not turn this into an error.
                        if( mMsgCallback != null ) mMsgCallback.onSuccess("requestScenics success");

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "RequestScenics : error = " + throwable);
                        // A failure leaves optionMap as it was, so markers from an earlier
                        // successful load stay in place.
                        if( mMsgCallback != null ) mMsgCallback.onError(throwable.getMessage());
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void setChangeListener(OnMarkerChangeListener mChangeListener) {
        this.mChangeListener = mChangeListener;
    }

    public void handleClick( View view ){
        // Only the compass button is handled; clicks on any other view id have no effect.
        switch (view.getId()){
            case R.id.ib_compass:
                Context context = view.getContext();
                long time = System.currentTimeMillis();
                LogUtil.i(TAG, "handleClick : time internal = ", (time - mLastSystemTime), " s ");
                mClickCounts += 1;
                LogUtil.i(TAG, "handleClick compass : count = ", mClickCounts
                        , " ; internal = ", (time - mLastSystemTime < 500)
                        , " ; log is open = ", openMapLog.get());
                // Only the running count and the current flag decide the outcome. With the log
                // open, the third tap turns it off and resets the count. With the log closed, taps
                // pass 3 without effect until the eighth turns it on and resets the count, after
                // which three more taps turn it off again.
                if( mClickCounts == 3 && openMapLog.get() ){
                    /*连续3次点击,关闭地图日志*/
                    SharedPreferencesManager.putBoolean(context, "config", "open_map_log", false);
                    openMapLog.set(false);
                    mClickCounts = 0;
                }else if( mClickCounts == 8 ){
                    /*连续8次点击,开启地图日志*/
                    SharedPreferencesManager.putBoolean(context, "config", "open_map_log", true);
                    openMapLog.set(true);
                    mClickCounts = 0;
                }
                break;
        }
    }

    /**
     * A shared static listener with no link to any instance. It only saves the checked state under
     * "inertial_switch" in the "config" preferences.
     */
    public static final CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SharedPreferencesManager.putBoolean(buttonView.getContext(), "config", "inertial_switch", isChecked);
        }
    };

    /**
     * Receives the outcome of a type 7 switch: onMarkerChange gets the highlighted marker built
     * for the found spot, and onMarkerFailed is called when no loaded marker matches.
     */
    public interface OnMarkerChangeListener {

        void onMarkerChange(MarkerOptions option);
        void onMarkerFailed();
    }
}
