/*
 * Lists scenic spots in a two-column grid and passes their play/pause requests to MusicService
 * through a MediaBrowserCompat. bindViewModel builds the ScenicInfoModelView, gives the adapter
 * its list and makes this activity the control listener and message callback, then starts the view
 * model with onInit. The browser connects only from onSuccess. connectToSession then installs the
 * controller, registers for state and metadata changes and subscribes to the root. Each playback
 * state with metadata is published on RxBus as a MapSetEvent carrying the current media id and
 * state. onDestroy unregisters and disconnects.
 */
package com.mivira.pujiang.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.mivira.pujiang.R;
import com.mivira.pujiang.databinding.ActivityScenicListBinding;
import com.mivira.pujiang.event.MapSetEvent;
import com.mivira.pujiang.event.RxBus;
import com.mivira.pujiang.media.MediaBrowserProvider;
import com.mivira.pujiang.service.MusicService;
import com.mivira.pujiang.util.LogUtil;
import com.mivira.pujiang.view.adapter.OnMediaControlListener;
import com.mivira.pujiang.view.adapter.ScenicListAdapter;
import com.mivira.pujiang.viewmodel.ComparatorScenic;
import com.mivira.pujiang.viewmodel.OnMessageCallback;
import com.mivira.pujiang.viewmodel.ScenicInfoModelView;

import java.util.List;

public class ScenicListActivity extends BaseViewActivity<ActivityScenicListBinding> implements MediaBrowserProvider,OnMediaControlListener,OnMessageCallback{
    private final String TAG = ScenicListActivity.class.getSimpleName();
    public static int REFRESH_CODE = 0x01;
    private ScenicListAdapter mScenicAdapter;
    private MediaBrowserCompat mMediaBrowser;

    /**
     * Opens this screen from any context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ScenicListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ActivityScenicListBinding bindViewData() {
        return DataBindingUtil.setContentView(this, R.layout.activity_scenic_list);
    }

    @Override
    protected void bindViewModel()
    {
        // Comparator handed to the adapter; the list is re-sorted through sortList in onResume and
        // onSuccess.
        ComparatorScenic comparatorScenic = new ComparatorScenic();
        ScenicInfoModelView scenic = new ScenicInfoModelView();
        scenic.title.set(getString(R.string.title_scenic));
        scenic.setCallback(this);
        mViewDataBinding.setScenic(scenic);
        mScenicAdapter = new ScenicListAdapter(this,comparatorScenic);
        // The adapter is given the view model's scenicViewModels list, which fills the grid.
        mScenicAdapter.setDataList(mViewDataBinding.getScenic().scenicViewModels);
        mScenicAdapter.setControlListener(this);
        mViewDataBinding.scenicList.setLayoutManager(new GridLayoutManager(this, 2));
        mViewDataBinding.scenicList.setAdapter(mScenicAdapter);
        mViewDataBinding.title.toolBar.setNavigationIcon(R.drawable.ic_back);
        mViewDataBinding.title.toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Called last, once the callback and the adapter are wired, since onSuccess uses the
        // adapter.
        mViewDataBinding.getScenic().onInit();

        // Created here but not connected; onSuccess calls connect.
        mMediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, MusicService.class),
                mConnectionCallback,
                null);
    }

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            LogUtil.i(TAG, "MediaBrowserCompat onConnected");
            try {
                connectToSession(mMediaBrowser.getSessionToken());
            } catch (RemoteException e) {
                // A failed controller setup is only logged, and the screen is left without a
                // controller, so playPauseMedia does nothing.
                LogUtil.e(TAG, e, "could not connect media controller");
            }
        }

        @Override
        public void onConnectionFailed() {
            // A failed connection is only logged, and no retry is made here.
            LogUtil.e(TAG, "MediaBrowserCompat onConnectionFailed");
        }
    };

    // Receive callbacks from the MediaController to follow the playback state and metadata.
    private final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            updatePlaybackState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) {
                updateMetadata(metadata);
            }
        }
    };

    /**
     * The controller is installed before the initial updatePlaybackState, which reads metadata
     * through getSupportMediaController, and the callback is registered before that initial state
     * is read.
     */
    private void connectToSession(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat mediaController = new MediaControllerCompat(this, token);

        // Save the controller
        setSupportMediaController(mediaController);

        // Register a Callback to stay in sync
        mediaController.registerCallback(mMediaControllerCallback);

        String mediaId = getMediaBrowser().getRoot();
        // Unsubscribing before subscribing is required if this mediaId already has a subscriber on this MediaBrowser instance. Otherwise the callback will not be invoked for this mediaId.
        getMediaBrowser().unsubscribe(mediaId);
        // The loaded children are ignored; the grid is filled from the view model, not from this
        // subscription.
        getMediaBrowser().subscribe(mediaId, mSubscriptionCallback);

        // Display the initial state
        updatePlaybackState(mediaController.getPlaybackState());
        updateMetadata(mediaController.getMetadata());

    }

    private final MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback =
            new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(@NonNull String parentId,
                                             List<MediaBrowserCompat.MediaItem> children) {

                }
                @Override
                public void onError(@NonNull String id) {
                }
            };

    @Override
    public MediaBrowserCompat getMediaBrowser() {
        return mMediaBrowser;
    }

    @Override
    public void playPauseMedia() {
        // Reached through OnMediaControlListener. Playing or buffering pauses, and paused or
        // stopped plays; any other state is only logged. With no controller or no state yet,
        // nothing happens.
        MediaControllerCompat controller = getSupportMediaController();
        if (controller != null) {
            PlaybackStateCompat playback = controller.getPlaybackState();
            if (playback != null) {
                int state = playback.getState();
                switch (state) {
                    case PlaybackStateCompat.STATE_PLAYING:
                    case PlaybackStateCompat.STATE_BUFFERING:
                        pauseMedia();
                        break;
                    case PlaybackStateCompat.STATE_PAUSED:
                    case PlaybackStateCompat.STATE_STOPPED:
                        playMedia();
                        break;
                    default:
                        LogUtil.i(TAG, "onClick with state ", state);
                }
            }
        }
    }

    /**
     * A null state, or a state without metadata to supply the media id, is logged and nothing is
     * sent; otherwise a MapSetEvent with keys mediaId and state is sent on RxBus.
     */
    private void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            LogUtil.e(TAG,"updatePlaybackState : state == null");
        } else {
            int playbackState = state.getState();
            LogUtil.i(TAG, "updatePlaybackState = ",playbackState);
            MediaControllerCompat controller = getSupportMediaController();
            MediaMetadataCompat metadata =  controller.getMetadata();
            if(metadata == null){
                LogUtil.e(TAG,"onPlaybackStateChanged : metadata == null");
            }else{
                MapSetEvent msg = new MapSetEvent(33);
                msg.add("mediaId",metadata.getDescription().getMediaId());
                msg.add("state",playbackState);
                RxBus.getInstance().send(msg);
            }
        }
    }

    /**
     * Only logs when metadata is absent; metadata that is present changes nothing on this screen.
     */
    private void updateMetadata(MediaMetadataCompat metadata) {
        if (metadata == null) {
            LogUtil.e(TAG,"updateMetadata : metadata == null");
        }
    }

    private void playMedia(){
        MediaControllerCompat controller = getSupportMediaController();
        if (controller != null) {
            MediaControllerCompat.TransportControls tControls = controller.getTransportControls();
            tControls.play();
        }
    }

    private void pauseMedia(){
        MediaControllerCompat controller = getSupportMediaController();
        if (controller != null) {
            MediaControllerCompat.TransportControls tControls = controller.getTransportControls();
            tControls.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-sorts each time the screen resumes; the guard skips sorting while no adapter exists.
        if(mScenicAdapter != null){
            mScenicAdapter.sortList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the view model that was started by onInit in bindViewModel.
        mViewDataBinding.getScenic().onDestroy();
        MediaControllerCompat controller = getSupportMediaController();
        if (controller != null) {
            // Unregistered before the browser disconnects, so no further state events are
            // published from this screen.
            controller.unregisterCallback(mMediaControllerCallback);
        }
        // The browser is disconnected, connected or still connecting, then dropped, so
        // getMediaBrowser returns null after destroy.
        mMediaBrowser.disconnect();
        mMediaBrowser = null;
    }

    @Override
    public void onSuccess(String msg) {
        // Sorts first and only then connects the browser, so state events start only after the
        // view model reports success.
        mScenicAdapter.sortList();
        LogUtil.e(TAG,"OnMessageCallback : message = ",msg);
        mMediaBrowser.connect();
    }

    @Override
    public void onError(String errorMessage) {
        // Errors are only logged, and the browser is not connected from here.
        LogUtil.e(TAG,"OnMessageCallback : error = ",errorMessage);
    }

}
