/*
 * Shows scenic items in a two-column grid backed by ScenicInfoModelView and keeps media playback
 * in step with it. The host context must implement MediaBrowserProvider; once its browser is
 * connected, a MediaControllerCompat callback is registered and each playback-state change is
 * published on RxBus as a MapSetEvent carrying the media id and state. Play/pause taps from the
 * adapter arrive in playPauseMedia and go out through the controller's transport controls. The
 * adapter re-sorts on resume and after the view model reports success.
 */
package com.mivira.pujiang.view.fragment;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivira.pujiang.R;
import com.mivira.pujiang.databinding.FragmentScenicListBinding;
import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.media.MediaBrowserProvider;
import com.mivira.pujiang.util.LogUtil;
import com.mivira.pujiang.view.adapter.OnMediaControlListener;
import com.mivira.pujiang.view.adapter.ScenicAdapter;
import com.mivira.pujiang.viewmodel.ComparatorScenic;
import com.mivira.pujiang.viewmodel.OnMessageCallback;
import com.mivira.pujiang.viewmodel.ScenicInfoModelView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ScenicListFragment extends BaseViewFragment<FragmentScenicListBinding> implements OnMediaControlListener, OnMessageCallback {

    public static final String TAG = ScenicListFragment.class.getSimpleName();

    private MediaBrowserProvider mMediaBrowserProvider;
    private ScenicAdapter mScenicAdapter;
    private ComparatorScenic comparatorScenic = new ComparatorScenic();

    @Override
    protected FragmentScenicListBinding bindViewData(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return FragmentScenicListBinding.inflate(inflater, container, false);
    }

    @Override
    protected void bindViewModel() {

        // 注册onCreateOptionsMenu函数的回调
        setHasOptionsMenu(true);

        // 设置显示的布局
        ScenicInfoModelView scenic = new ScenicInfoModelView();
        scenic.setCallback(this);
        mViewDataBinding.setScenic(scenic);

        // 设置Adapter
        mScenicAdapter = new ScenicAdapter(getContext(), comparatorScenic);
        mScenicAdapter.setDataList(mViewDataBinding.getScenic().scenicViewModels);
        mScenicAdapter.setControlListener(this);

        // 设置Recycler
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mViewDataBinding.scenicList.setLayoutManager(manager);
        mViewDataBinding.scenicList.setAdapter(mScenicAdapter);

        // 初始化显示界面
        mViewDataBinding.getScenic().onInit();
    }

    /**
     * 通过调用该接口获取{@link MediaControllerCompat}
     *
     * @param provider - {@link android.support.v4.media.session.MediaSessionCompat}持有者
     */
    public void setMediaBrowserProvider(MediaBrowserProvider provider) {
        // Registers the controller callback at once when the browser is already connected, as
        // onStart does.
        mMediaBrowserProvider = provider;
        MediaBrowserCompat mediaBrowserCompat = provider.getMediaBrowser();
        if (mediaBrowserCompat != null && mediaBrowserCompat.isConnected()) {
            onConnected();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host, so attaching to a context that does not implement MediaBrowserProvider
        // throws ClassCastException.
        mMediaBrowserProvider = (MediaBrowserProvider) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The provider is null after onDetach; when the browser is not yet connected, registration
        // waits for onConnected to be called.
        if (mMediaBrowserProvider != null) {
            MediaBrowserCompat mediaBrowserCompat = mMediaBrowserProvider.getMediaBrowser();
            if (mediaBrowserCompat != null && mediaBrowserCompat.isConnected()) {
                onConnected();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clears first so items already in the menu are not duplicated when this menu is inflated
        // again.
        menu.clear();
        inflater.inflate(R.menu.menu_scenic_list, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();

        if( mScenicAdapter != null ){
            // Null until bindViewModel has run.
            mScenicAdapter.sortList();
        }
    }

    @Override
    public void onDestroy() {
        mViewDataBinding.getScenic().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the callback from the activity's controller; the provider is dropped so
        // onStart does nothing until the fragment is attached again.
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
        if (mediaController != null) {
            mediaController.unregisterCallback(mMediaControllerCallback);
        }
        mMediaBrowserProvider = null;
    }

    @Override
    public void onSuccess(String message) {
        // isFragmentEffective() gates the whole update, including the sort.
        if (!isFragmentEffective()) return;

        mScenicAdapter.sortList();

        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());

        // just emits the controller once; the filter drops a null controller so the delayed step
        // never runs without one.
        Observable.just(controller)
                .filter(new Func1<MediaControllerCompat, Boolean>() {
                    @Override
                    public Boolean call(MediaControllerCompat mediaControllerCompat) {
                        return mediaControllerCompat != null;
                    }
                })
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<MediaControllerCompat>() {
                    @Override
                    public void call(MediaControllerCompat mediaControllerCompat) {
                        // delay(500 ms) with no scheduler runs this half a second later on
                        // RxJava's computation scheduler, not on the calling thread.
                        updatePlaybackState(mediaControllerCompat.getPlaybackState());
                        updateMetadata(mediaControllerCompat.getMetadata());
                    }
                }, new Action1<Throwable>() {
                    // An error handler, even an empty one, keeps RxJava from raising
                    // OnErrorNotImplementedException.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void onError(String error) {
        // Shows the view model's error text as a short toast unless the fragment is detached.
        if (!isDetached()) {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        }
    }

    // 注册观察MediaController
    public void onConnected() {
        // Without an activity there is no controller to look up, so registration is skipped.
        if (isDetached() || getActivity() == null) {
            return;
        }

        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
        if (mediaController != null) {
            // The same final callback instance is unregistered in onDetach.
            mediaController.registerCallback(mMediaControllerCallback);
        }
    }

    // MediaController回调，当媒体播放状态发生变化时
    public final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            updatePlaybackState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Metadata changes are only logged; updatePlaybackState reads the metadata itself when
            // the state changes.
            super.onMetadataChanged(metadata);

            if (metadata != null) {
                LogUtil.i(TAG, "onMetadataChanged : metadata = " + metadata.getDescription().getMediaId());
            }

        }
    };

    private void updatePlaybackState(PlaybackStateCompat state) {
        // A null state or a fragment without an activity ends here with an error log and no event.
        if (state == null || getActivity() == null) {
            LogUtil.e(TAG, "updatePlaybackState : state == null , getActivity()  == null");
            return;
        }

        int playState = state.getState();

        LogUtil.i(TAG, "updatePlaybackState : state ", playState);

        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        // The media id comes from the controller's current metadata, not from the callback.
        MediaMetadataCompat metadata = controller.getMetadata();

        if (metadata == null) {
            LogUtil.e(TAG, "updatePlaybackState : metadata == null");
            return;
        } else {

            // Event 33 carries two entries, e.g. the current item's mediaId and state 3 for
            // STATE_PLAYING; with no metadata, no event is sent.
            MapSetEvent event = new MapSetEvent(33);

            event.add("mediaId", metadata.getDescription().getMediaId());
            event.add("state", playState);

            RxBus.getInstance().send(event);
        }

    }

    private void updateMetadata(MediaMetadataCompat metadata) {
    }

    @Override
    public void playPauseMedia() {

        // 获取mediaController
        if (isDetached() || getActivity() == null) {
            return;
        }

        // Each step returns quietly when the activity, controller or playback state is missing, so
        // a tap then does nothing.
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
        if (mediaController == null) {
            return;
        }

        PlaybackStateCompat stateObj = mediaController.getPlaybackState();

        if (stateObj == null) {
            return;
        }

        // Playing or buffering pauses and paused or stopped plays, e.g. a tap during
        // STATE_BUFFERING calls pause(); any other state, such as STATE_NONE or STATE_ERROR, is
        // only logged.
        switch (stateObj.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_BUFFERING:
                pauseMedia();
                break;
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_STOPPED:
                playMedia();
                break;
            default:
                LogUtil.i(TAG, "onClick with state ", stateObj.getState());
        }

    }

    private void playMedia() {
        // Guarded on its own because it fetches the controller again rather than taking it from
        // playPauseMedia.
        if (getActivity() == null || isDetached()) {
            return;
        }

        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
        if (mediaController != null) {
            mediaController.getTransportControls().play();
        }
    }

    /**
     * Mirrors playMedia, calling pause() on the same transport controls.
     */
    private void pauseMedia() {
        if (getActivity() == null || isDetached()) {
            return;
        }

        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
        if (mediaController != null) {
            mediaController.getTransportControls().pause();
        }
    }

}
