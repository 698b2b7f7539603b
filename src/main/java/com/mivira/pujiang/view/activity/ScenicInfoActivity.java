/*
 * Shows a player screen that connects to MusicService through a MediaBrowserCompat and drives
 * playback with next, previous, play/pause and seek controls. onStart's connect leads to the
 * connection callback, which builds a MediaControllerCompat, registers mCallback, shows the
 * current duration and state, and subscribes to the browser root so that its first child is
 * played. Button clicks and controller callbacks both feed updatePlaybackState and the seek bar
 * timer, and they share mLastPlaybackState and mScheduleFuture. Seek bar progress is extrapolated
 * once per second on a background scheduler and posted back to the main thread. onStop
 * disconnects, and onDestroy shuts the scheduler down.
 */
package com.mivira.pujiang.view.activity;

import android.content.ComponentName;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.mivira.pujiang.R;
import com.mivira.pujiang.databinding.ActivityScenicInfoBinding;
import com.mivira.pujiang.service.MusicService;
import com.mivira.pujiang.util.LogUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScenicInfoActivity extends BaseViewActivity<ActivityScenicInfoBinding> {
    private static final String TAG = ScenicInfoActivity.class.getSimpleName();

    /**
     * Icons loaded once in bindViewModel and swapped onto the play/pause button by
     * updatePlaybackState: the pause icon while playing, the play icon for none, paused or
     * stopped.
     */
    private Drawable mPauseDrawable;
    private Drawable mPlayDrawable;
    /**
     * Most recent state passed to updatePlaybackState; updateProgress extrapolates the position
     * from it instead of asking the controller on every tick.
     */
    private PlaybackStateCompat mLastPlaybackState;
    /**
     * A single background thread only fires the timer; the seek bar itself is touched on the main
     * thread. It is shut down in onDestroy, and after that scheduleSeekBarUpdate starts nothing.
     */
    private final ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Handle of the repeating progress tick; at most one is active because scheduleSeekBarUpdate
     * cancels the previous one first.
     */
    private ScheduledFuture<?> mScheduleFuture;
    private MediaBrowserCompat mMediaBrowser;
    /**
     * Posted to the main looper on each tick so that updateProgress changes the seek bar on the UI
     * thread.
     */
    private final Runnable mUpdateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ActivityScenicInfoBinding bindViewData() {
        return DataBindingUtil.setContentView(this, R.layout.activity_scenic_info);
    }

    @Override
    protected void bindViewModel() {
        mPauseDrawable = ContextCompat.getDrawable(this, R.drawable.ic_pause_white_24dp);
        mPlayDrawable = ContextCompat.getDrawable(this, R.drawable.ic_play_arrow_white_24dp);

        ImageView nextBtn = mViewDataBinding.next;
        ImageView prevBtn = mViewDataBinding.prev;
        ImageView playPauseBtn = mViewDataBinding.playPause;
        SeekBar seekBar = mViewDataBinding.seekBar;

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller stays null until connectToSession sets it, so clicks before the
                // connection completes do nothing.
                MediaControllerCompat controller = getSupportMediaController();
                if (controller != null) {
                    MediaControllerCompat.TransportControls tControls = controller.getTransportControls();
                    tControls.skipToNext();
                }
            }
        });

        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaControllerCompat controller = getSupportMediaController();
                if (controller != null) {
                    MediaControllerCompat.TransportControls tControls = controller.getTransportControls();
                    tControls.skipToPrevious();
                }
            }
        });

        playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaControllerCompat controller = getSupportMediaController();
                if (controller != null) {
                    PlaybackStateCompat playback = controller.getPlaybackState();
                    if (playback != null) {
                        MediaControllerCompat.TransportControls tControls = controller.getTransportControls();
                        int state = playback.getState();
                        // Toggles on the controller's current state: playing or buffering pauses,
                        // and paused or stopped plays; any other state is only logged. The timer
                        // is stopped or started at once, and updatePlaybackState adjusts it again
                        // when the resulting state arrives.
                        switch (state) {
                            case PlaybackStateCompat.STATE_PLAYING:
                            case PlaybackStateCompat.STATE_BUFFERING:
                                tControls.pause();
                                stopSeekBarUpdate();
                                break;
                            case PlaybackStateCompat.STATE_PAUSED:
                            case PlaybackStateCompat.STATE_STOPPED:
                                tControls.play();
                                scheduleSeekBarUpdate();
                                break;
                            default:
                                LogUtil.d(TAG, "onClick with state ", state);
                        }
                    }
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticks so they do not pull the thumb away while the user drags it.
                stopSeekBarUpdate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MediaControllerCompat controller = getSupportMediaController();
                if (controller != null) {
                    MediaMetadataCompat metadata = controller.getMetadata();
                    if (metadata != null) {
                        MediaControllerCompat.TransportControls tControls = controller.getTransportControls();
                        // Progress is in milliseconds because updateDuration sets max to the track
                        // duration, so releasing the thumb at 60000 of 180000 seeks to the
                        // one-minute mark.
                        tControls.seekTo(seekBar.getProgress());
                        scheduleSeekBarUpdate();
                    } else {
                        // Without metadata there is no track to seek in, so the bar snaps back to
                        // the start.
                        seekBar.setProgress(0);
                    }
                }
            }
        });

        // mConnectionCallback is declared further down, but as a field initializer it is already
        // assigned when this line runs.
        mMediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, MusicService.class),
                mConnectionCallback,
                null);
    }

    /**
     * Keeps the screen in step with the session after connecting: state changes go through
     * updatePlaybackState, and new metadata resets the seek bar range.
     */
    private final MediaControllerCompat.Callback mCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            updatePlaybackState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) {
                updateDuration(metadata);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        if (mMediaBrowser != null) {
            // Each start opens a new connection, so onConnected builds a new controller and
            // subscribes again.
            mMediaBrowser.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with connect in onStart so that controller callbacks stop while the screen is not
        // visible; the seek bar timer is not cancelled here, only in onDestroy or on a later
        // non-playing state.
        if (mMediaBrowser != null) {
            mMediaBrowser.disconnect();
        }
        if (getSupportMediaController() != null) {
            getSupportMediaController().unregisterCallback(mCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending tick and then shuts the executor down; because scheduleSeekBarUpdate
        // checks isShutdown, later calls cannot schedule on it.
        stopSeekBarUpdate();
        mExecutorService.shutdown();
    }

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                // The session token is only available once connected, which is why the controller
                // is built here and not when the browser is created.
                connectToSession(mMediaBrowser.getSessionToken());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds the controller and installs it as the activity's controller so that the click
     * handlers can reach it. It then shows the duration and state the session already has before
     * any change callback fires, and it registers mCallback before reading that state.
     */
    private void connectToSession(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat mediaController = new MediaControllerCompat(this, token);
        updateDuration(mediaController.getMetadata());
        setSupportMediaController(mediaController);
        mediaController.registerCallback(mCallback);  // register the mCallback with the MediaController.
        PlaybackStateCompat state = mediaController.getPlaybackState();
        updatePlaybackState(state);

        // Id of the root of the service's browse tree; its children are the items offered for
        // playback.
        String mediaId = mMediaBrowser.getRoot();
        LogUtil.d(TAG, "media id -> " + mediaId);
        mMediaBrowser.unsubscribe(mediaId);  // Unsubscribing before subscribing is required if this mediaId already has a subscriber on this MediaBrowser instance. otherwise the callback will not be invoked for this mediaId.
        // Subscribe to the root and start playing its first item once loaded
        mMediaBrowser.subscribe(mediaId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(@NonNull String parentId, List<MediaBrowserCompat.MediaItem> children) {
                LogUtil.i(TAG, "onChildrenLoaded -> parentId : " + parentId + " count : " + children.size());
                // Nothing is played when the root has no children.
                if (children.isEmpty()) {
                    return;
                }
                // Only the first child is requested, and this runs on every delivery of children,
                // so each new connection from onStart asks to play that item again.
                MediaBrowserCompat.MediaItem item = children.get(0);
                MediaControllerCompat controller = getSupportMediaController();
                if (controller != null) {
                    controller.getTransportControls().playFromMediaId(item.getMediaId(), null);
                }
            }
        });

        if (state == null) {  // If the playback state is in STATE_PLAYING or STATE_BUFFERING (the player and the service
            return;  // can be out of sync), schedule seekbar updates
        }
        // updatePlaybackState stopped the timer for buffering just above, so this check starts it
        // again for that case; for playing it is simply rescheduled.
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            scheduleSeekBarUpdate();
        }
    }

    /**
     * Updates playback state.
     * STATE_PLAYING -> play button [pause icon] progress circle invisible
     * STATE_PAUSED, STATE_STOPPED, STATE_NONE -> play button [play icon] progress circle invisible
     * STATE_BUFFERING -> play button invisible progress circle visible
     * @param state The playback state
     */
    private void updatePlaybackState(PlaybackStateCompat state) {
        // A null state is ignored and leaves mLastPlaybackState unchanged.
        if (state == null) {
            return;
        }
        // Stored before the switch so that the timer started below extrapolates from this state.
        mLastPlaybackState = state;
        if (getSupportMediaController() != null &&
                getSupportMediaController().getExtras() != null) {
            String castName = getSupportMediaController().getExtras().getString("com.mivira.pujiang.CAST_NAME");
            if (castName != null) {
                getResources().getString(R.string.casting, castName);
            }
        }
        // States not listed here, such as error or skipping, leave the views and the timer as they
        // are.
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                mViewDataBinding.progressLoading.setVisibility(View.GONE);
                mViewDataBinding.playPause.setVisibility(View.VISIBLE);
                mViewDataBinding.playPause.setImageDrawable(mPauseDrawable);
                // Scheduled here as well as on click because playback can start without a click,
                // for example from playFromMediaId once the subscription loads.
                scheduleSeekBarUpdate();
                break;
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_STOPPED:
                mViewDataBinding.progressLoading.setVisibility(View.GONE);
                mViewDataBinding.playPause.setVisibility(View.VISIBLE);
                mViewDataBinding.playPause.setImageDrawable(mPlayDrawable);
                stopSeekBarUpdate();
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                mViewDataBinding.playPause.setVisibility(View.GONE);
                mViewDataBinding.progressLoading.setVisibility(View.VISIBLE);
                stopSeekBarUpdate();
                break;
        }
    }

    /**
     * Updates duration (total audio length).
     *
     * @param metadata The Metadata of the current MediaSession.
     */
    private void updateDuration(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }
        // The duration is in milliseconds and cast to int, so a 3-minute track gives max 180000;
        // metadata without a duration gives 0.
        int max = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        LogUtil.d(TAG, "updateDuration called -> max : " + max);
        mViewDataBinding.seekBar.setMax(max);
        // A new track starts the bar at zero until the next tick reports the real position.
        mViewDataBinding.seekBar.setProgress(0);
    }

    private void updateProgress() {
        if (mLastPlaybackState == null) {
            return;
        }
        long currentPosition = mLastPlaybackState.getPosition();
        if (mLastPlaybackState.getState() != PlaybackStateCompat.STATE_PAUSED) {
            // Calculate the elapsed time between the last position update and now and unless
            // paused, we can assume (delta * speed) + current position is approximately the
            // latest position. This ensures that we do not repeatedly call the getPlaybackState()
            // on MediaControllerCompat.
            long timeDelta = SystemClock.elapsedRealtime() - mLastPlaybackState
                    .getLastPositionUpdateTime();
            // Example: position 30000 ms, last update 1500 ms ago, speed 1.0 gives 31500, which
            // becomes the progress.
            currentPosition += (int) timeDelta * mLastPlaybackState.getPlaybackSpeed();
        }
        mViewDataBinding.seekBar.setProgress((int) currentPosition);
    }

    private void scheduleSeekBarUpdate() {
        // Cancels any running tick first so that repeated calls from clicks and state callbacks
        // never stack timers.
        stopSeekBarUpdate();
        // Once onDestroy has shut the executor down, no new timer is started.
        if (!mExecutorService.isShutdown()) {
            // First tick after 100 ms, then one every 1000 ms; at a fixed rate, a late tick does
            // not shift the ones after it.
            mScheduleFuture = mExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Post to the main looper so the seek bar is updated on the UI thread
                    new Handler(Looper.getMainLooper()).post(mUpdateProgressTask);
                }
            }, 100L, 1000L,
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Stops the seekbar update {@link ScheduledFuture} if its not null
     */
    private void stopSeekBarUpdate() {
        if (mScheduleFuture != null) {
            // cancel(false) lets a tick that is already running finish but stops further repeats;
            // the future is kept, and cancelling it again has no effect.
            mScheduleFuture.cancel(false);
        }
    }
}
