/*
 * Shows the details of one scenic spot and plays its audio through a media session run by
 * MusicService. bindViewModel builds a ScenicDetailViewModel from the launch extras and fills the
 * list. A successful load reaches onSuccess, which connects the MediaBrowserCompat; onConnected
 * then goes to connectToSession, which installs a MediaControllerCompat and brings the screen in
 * line with the session. The session marks its current item by a media ID, and this screen counts
 * it as its own audio when that ID equals String.valueOf(audioPath.hashCode()). The controller
 * callback, the play/pause click handler and a single-thread scheduled progress task all read that
 * controller and the last stored playback state, and onDestroy stops the task, shuts the executor
 * and disconnects.
 */
package com.mivira.pujiang.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.mivira.pujiang.R;
import com.mivira.pujiang.databinding.ActivityScenicDetailBinding;
import com.mivira.pujiang.model.ScenicDetailModel;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.service.MusicService;
import com.mivira.pujiang.util.LogUtil;
import com.mivira.pujiang.util.MediaIDHelper;
import com.mivira.pujiang.util.NetworkUtil;
import com.mivira.pujiang.util.SharedPreferencesManager;
import com.mivira.pujiang.view.adapter.ScenicDetailAdapter;
import com.mivira.pujiang.view.fragment.PromptDialog;
import com.mivira.pujiang.viewmodel.MediaPlayViewModel;
import com.mivira.pujiang.viewmodel.OnMessageCallback;
import com.mivira.pujiang.viewmodel.ScenicDetailViewModel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 风景详情
 */

public class ScenicDetailActivity extends BaseViewActivity<ActivityScenicDetailBinding>
        implements View.OnClickListener, OnMessageCallback {
    private final String TAG = ScenicDetailActivity.class.getSimpleName();
    /**
     * Created in onCreate but not connected there; onSuccess connects it after a load succeeds,
     * and onDestroy disconnects it.
     */
    private MediaBrowserCompat mMediaBrowser;
    /** One thread for the seek bar ticks of this screen, shut down in onDestroy. */
    private final ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * The current periodic progress task, or null before the first schedule; stopSeekbarUpdate
     * cancels it but keeps the reference.
     */
    private ScheduledFuture<?> mScheduleFuture;
    /**
     * The last state passed to updatePlaybackState, stored as received and not as remapped there;
     * updateProgress works out the position from it.
     */
    private PlaybackStateCompat mLastPlaybackState;
    /**
     * Created on the first data warning and reused after that; only its listener changes between
     * calls.
     */
    private PromptDialog mNetAlertDialog;

    /**
     * Opens the screen with a whole model; bindViewModel takes the model's id over any "scenicId"
     * extra.
     */
    public static void start(Context context, ScenicModel scenicModel) {
        Intent intent = new Intent(context, ScenicDetailActivity.class);
        intent.putExtra("scenicModel", scenicModel);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with only an id under "scenicId"; if the extra is missing, bindViewModel
     * reads 0.
     */
    public static void start(Context context, int scenicId) {
        Intent intent = new Intent(context, ScenicDetailActivity.class);
        intent.putExtra("scenicId", scenicId);
        context.startActivity(intent);
    }

    @Override
    protected ActivityScenicDetailBinding bindViewData() {
        // Inflates activity_scenic_detail as the content view and returns its generated binding.
        return DataBindingUtil.setContentView(this, R.layout.activity_scenic_detail);
    }

    @Override
    protected void bindViewModel() {
        // The Serializable extra is null when the screen was opened through start(Context, int),
        // so the id then comes from "scenicId".
        ScenicModel scenicModel = (ScenicModel)getIntent().getSerializableExtra("scenicModel");
        int scenicId = getIntent().getIntExtra("scenicId", 0);
        if (scenicModel != null) {
            scenicId = scenicModel.getId();
        }
        ScenicDetailViewModel viewModel = new ScenicDetailViewModel(scenicId);
        viewModel.title.set("景点详情");
        // The callback is set before onInit, so a result reported during onInit can reach
        // onSuccess or onError.
        viewModel.setCallback(this);
        mViewDataBinding.setScenicDetail(viewModel);
        mViewDataBinding.getScenicDetail().onInit();
        mViewDataBinding.getScenicDetail().setCallback(this);

        // Holds the duration and currentPosition fields that updateDuration, updatePlaybackState
        // and updateProgress write.
        mViewDataBinding.setMedia(new MediaPlayViewModel());

        RecyclerView recyclerView = mViewDataBinding.listView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ScenicDetailAdapter adapter = new ScenicDetailAdapter(this);
        // The adapter gets the view model's scenicDt list itself, so the view model fills the
        // rows.
        adapter.setDataList(mViewDataBinding.getScenicDetail().scenicDt);
        recyclerView.setAdapter(adapter);

        // Only the play/pause button goes through onClick, which switches on the view id.
        mViewDataBinding.playPause.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // The browser targets MusicService, and its connection results go to mConnectionCallBack.
        mMediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, MusicService.class),
                mConnectionCallBack, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initActionBar() {
        setSupportActionBar(mViewDataBinding.toolBar);
        mViewDataBinding.toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewDataBinding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The title fades in as the bar collapses. The alpha is the share of the scroll
                // range used: an offset of -150 in a range of 300 gives 0.5, and full collapse
                // gives 1.0.
                mViewDataBinding.title.setAlpha(
                        Math.abs((float)verticalOffset / (float)appBarLayout.getTotalScrollRange()));

                LogUtil.i(TAG, "onOffsetChanged : offset = ",
                        Math.abs((float)verticalOffset / (float)appBarLayout.getTotalScrollRange()),
                        " , total range = ",
                        appBarLayout.getTotalScrollRange());
                // With no scroll range, the icon is set to white straight away, without the ratio
                // test below.
                if (appBarLayout.getTotalScrollRange() == 0) {
                    mViewDataBinding.toolBar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
                } else {
                    LogUtil.i(TAG, "onOffsetChanged : offset = ",
                            Math.abs((float)verticalOffset / (float)appBarLayout.getTotalScrollRange()),
                            " , total range = ",
                            appBarLayout.getTotalScrollRange());
                    // Over 0.98 counts as collapsed and takes the white arrow. An offset of -295
                    // in a range of 300 gives about 0.983, so white; -200 gives about 0.667, so
                    // black.
                    if (Math.abs((float)verticalOffset / (float)appBarLayout.getTotalScrollRange()) > 0.98) {
                        mViewDataBinding.toolBar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
                    } else {
                        mViewDataBinding.toolBar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
                    }
                }
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // The default title is hidden because the layout's own title view is faded by the
            // offset listener.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    /**
     * Wraps the browser's session token in a controller, makes it this activity's support
     * controller, and listens to it. The screen is synced from the session only when the session's
     * current item is this scenic's audio. The RemoteException comes from the controller
     * constructor and is caught in onConnected.
     */
    private void connectToSession(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat mediaController = new MediaControllerCompat(this, token);

        if (mediaController.getMetadata() == null) {
            LogUtil.e(TAG, "connectionToSession : metadata is null");
        }
        // This must come before the update calls below, since updatePlaybackState and
        // updateProgress look up the controller through getSupportMediaController.
        setSupportMediaController(mediaController);

        mediaController.registerCallback(mMediaControllerCallback);

        PlaybackStateCompat state = mediaController.getPlaybackState();
        MediaMetadataCompat metadata = mediaController.getMetadata();

        if (metadata != null) {
            String audioPath = mViewDataBinding.getScenicDetail().scenic.get().getAudioPath();
            if (!TextUtils.isEmpty(audioPath)) {
                LogUtil.i(TAG, "connectToSession : metadata = ", metadata,
                        " ; \n media Id = ", metadata.getDescription().getMediaId(),
                        " ; \n audio id = ", String.valueOf(audioPath.hashCode()));

                // The session names items by the string form of the path's hash. A path whose
                // hashCode is -12345 matches only the media ID "-12345".
                if (TextUtils.equals(metadata.getDescription().getMediaId(),
                        String.valueOf(audioPath.hashCode()))) {
                    updateDuration(metadata);
                    updatePlaybackState(state);
                    updateProgress();
                }
            }
        }

        // Ticking starts for playing or buffering whether or not the item matches; updateProgress
        // returns early each tick when it is not this audio.
        if (state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING ||
                state.getState() == PlaybackStateCompat.STATE_BUFFERING)) {
            scheduleSeekbarUpdate();
        }
    }

    /**
     * Copies the metadata duration, in milliseconds, into the media view model. The formatted
     * length is only logged: 185000 ms becomes 185 s and formats as 3:05.
     */
    private void updateDuration(MediaMetadataCompat metadata) {
        if (metadata == null) {
            LogUtil.e(TAG, "updateDuration : metadata == null");
            return ;
        }
        int duration = (int) metadata
                .getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        String length = DateUtils.formatElapsedTime(duration / 1000);
        LogUtil.i(TAG, "updateDuration : duration = ", duration, " ; length = ", length);
        mViewDataBinding.getMedia().duration.set(duration);
    }

    private void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            LogUtil.e(TAG, "updatePlaybackState : state == null");
            return ;
        }
        // The session state is remapped below to what this screen should show, and the switch acts
        // on the remapped value.
        int initialState = state.getState();

        String audioPath = mViewDataBinding.getScenicDetail().scenic.get().getAudioPath();
        // An empty path means this screen has nothing to play, so it shows NONE whatever the
        // session is doing.
        if (TextUtils.isEmpty(audioPath)) {
            initialState = PlaybackStateCompat.STATE_NONE;
        }

        // The session may be playing another scenic's audio; treat that as stopped here
        MediaControllerCompat controller = getSupportMediaController();
        if (controller == null) {
            initialState = PlaybackStateCompat.STATE_NONE;
        } else {
            MediaMetadataCompat metadata = controller.getMetadata();
            if (metadata != null) {
                String mediaId = metadata.getDescription().getMediaId();
                // A media ID that does not match, or a null path, shows as STOPPED, so another
                // scenic's playback resets this screen's button and position.
                if (audioPath == null || !TextUtils.equals(mediaId, String.valueOf(audioPath.hashCode()))) {
                    initialState = PlaybackStateCompat.STATE_STOPPED;
                }
            } else {
                initialState = PlaybackStateCompat.STATE_STOPPED;
            }
        }

        // The raw state is kept even when it was remapped, so updateProgress still sees the
        // session's real state and position.
        mLastPlaybackState = state;
        switch (initialState) {
            // Shows the pause icon and starts the once-a-second progress ticks.
            case PlaybackStateCompat.STATE_PLAYING:
                mViewDataBinding.playPause
                        .setImageResource(R.drawable.ic_pause_circle_outline_white_48dp);
                scheduleSeekbarUpdate();
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                mViewDataBinding.playPause
                        .setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
                stopSeekbarUpdate();
                break;
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
                mViewDataBinding.playPause
                        .setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
                // Stopped or no audio resets the shown position to the start.
                mViewDataBinding.getMedia().currentPosition.set(0);
                stopSeekbarUpdate();
                break;
            case PlaybackStateCompat.STATE_ERROR:
                mViewDataBinding.playPause
                        .setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
                stopSeekbarUpdate();
                break;
            // Buffering keeps whatever icon is showing and only stops the ticks; connectToSession
            // may still start them when it connects in this state.
            case PlaybackStateCompat.STATE_BUFFERING:
                stopSeekbarUpdate();
                break;
            // Any other state, such as CONNECTING or a skip state, shows the play icon and a toast
            // holding the numeric state.
            default:
                mViewDataBinding.playPause
                        .setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
                Toast.makeText(ScenicDetailActivity.this, "未知状态"+String.valueOf(state.getState()),
                        Toast.LENGTH_SHORT).show();
                LogUtil.e(TAG, "Unhandled state ", state.getState());
                break;
        }
    }

    /**
     * Works out the position from the last stored state. When playing, it adds the time passed
     * since the session's last update times the speed: a position of 30000 ms stamped 2500 ms ago
     * at speed 1.0 gives 32500 ms. It skips the write when there is no controller, no metadata, no
     * detail, or the item is not this audio.
     */
    private void updateProgress() {
        if (mLastPlaybackState == null) {
            LogUtil.e(TAG, "updateProgress : mLastPlaybackState == null");
            return;
        }
        long currentPosition = mLastPlaybackState.getPosition();
        if (mLastPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            MediaControllerCompat mediaController = getSupportMediaController();
            if (mediaController == null || mediaController.getMetadata() == null) {
                return ;
            }
            ScenicDetailModel.ScenicDetail scenicDetail = mViewDataBinding.getScenicDetail().scenic.get();
            if (scenicDetail == null)
                return ;
            String audioPath = scenicDetail.getAudioPath();
            MediaMetadataCompat metadata = mediaController.getMetadata();
            if (!TextUtils.equals(metadata.getDescription().getMediaId(), String.valueOf(audioPath.hashCode()))) {
                return ;
            }

            // SystemClock.elapsedRealtime is the clock that PlaybackStateCompat uses for its last
            // position update time, so the difference is in milliseconds.
            long timeDelta = SystemClock.elapsedRealtime() - mLastPlaybackState.getLastPositionUpdateTime();
            currentPosition += (int) timeDelta * mLastPlaybackState.getPlaybackSpeed();
            LogUtil.i(TAG, "updateProgress : currentPosition = ", currentPosition);
        }
        // States other than STOPPED write the stored position as it is; paused playback shows
        // where it stopped.
        if (mLastPlaybackState.getState() != PlaybackStateCompat.STATE_STOPPED)
            mViewDataBinding.getMedia().currentPosition.set((int)currentPosition);
    }

    /**
     * Runs on the executor thread each time the scheduled task fires.
     */
    private final Runnable mUpdateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Called from connectToSession and from the PLAYING case of updatePlaybackState, so repeated
     * PLAYING updates restart the schedule.
     */
    private void scheduleSeekbarUpdate() {
        stopSeekbarUpdate();
        // Cancelling first keeps at most one periodic task from this activity. The first tick
        // comes after 100 ms, then 1000 ms after each run ends. Nothing is scheduled after
        // onDestroy.
        if (!mExecutorService.isShutdown() && (mScheduleFuture == null
                || mScheduleFuture.isCancelled() || mScheduleFuture.isDone())) {
            mScheduleFuture = mExecutorService.scheduleWithFixedDelay(mUpdateProgressTask,
                    100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * cancel(true) also interrupts a tick that is running. The cancelled future is kept, and
     * scheduleSeekbarUpdate's isCancelled check lets a new task replace it.
     */
    private void stopSeekbarUpdate() {
        if (null != mScheduleFuture) {
            mScheduleFuture.cancel(true);
        }
    }

    /**
     * Registered in connectToSession and unregistered in onDestroy.
     */
    private final MediaControllerCompat.Callback mMediaControllerCallback =
            new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata == null) {
                LogUtil.e(TAG, "onMetadataChanged : metadata = null");
                return ;
            }
            String mediaId = metadata.getDescription().getMediaId();
            LogUtil.i(TAG, "onMetadataChanged : metadata mediaId = ", mediaId);
            String audioPath = mViewDataBinding.getScenicDetail().scenic.get().getAudioPath();
            if (TextUtils.isEmpty(audioPath)) {
                LogUtil.e(TAG, "onMetadataChanged : audioPath = null");
                return;
            }

            // Duration changes for another scenic's audio are ignored, so the shown length always
            // belongs to this screen's audio.
            if (TextUtils.equals(mediaId, String.valueOf(audioPath.hashCode()))) {
                updateDuration(metadata);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            LogUtil.i(TAG, "onPlaybackStateChanged : state = ", state);
            // Every state goes through updatePlaybackState, which does the remapping for items
            // that are not this audio.
            updatePlaybackState(state);
        }
    };

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallBack =
            new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                // The session token can be read only after the connection succeeds, which is why
                // the controller is built here.
                connectToSession(mMediaBrowser.getSessionToken());
            } catch (RemoteException e) {
                LogUtil.e(TAG, "onConnected : could't connect media controller");
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The view model is released first, then ticks stop and the executor shuts down. After
        // shutdown, scheduleSeekbarUpdate's isShutdown check stops any new task.
        super.onDestroy();
        mViewDataBinding.getScenicDetail().onDestroy();
        stopSeekbarUpdate();
        mExecutorService.shutdown();
        if (null != mMediaBrowser) {
            mMediaBrowser.disconnect();
        }
        // The controller exists only if connectToSession ran, so the check covers a screen that
        // never connected.
        if (getSupportMediaController() != null) {
            getSupportMediaController().unregisterCallback(mMediaControllerCallback);
        }
    }

    @Override
    public void onClick(View v) {
        // The button's effect depends on the session's current state, which is read fresh from the
        // controller on each click; with no controller the click does nothing.
        switch (v.getId()) {
            case R.id.play_pause:
                MediaControllerCompat controller = getSupportMediaController();
                if (null != controller) {
                    PlaybackStateCompat stateObj = controller.getPlaybackState();
                    final int state =
                            stateObj == null ? PlaybackStateCompat.STATE_NONE : stateObj.getState();
                    LogUtil.i(TAG, "Play button pressed, in state " + state);
                    // In the states that can start, playback begins now if the network check
                    // passes; otherwise the warning dialog's confirm button starts it later.
                    if (state == PlaybackStateCompat.STATE_PAUSED || state == PlaybackStateCompat.STATE_STOPPED ||
                            state == PlaybackStateCompat.STATE_NONE || state == PlaybackStateCompat.STATE_ERROR) {
                        if (checkNetwork(null))
                            playMedia();
                    } else if (state == PlaybackStateCompat.STATE_PLAYING) {
                        // While the session is playing, a click pauses it if the item is this
                        // audio, and switches to this audio if not.
                        String audioPath = mViewDataBinding.getScenicDetail().scenic.get().getAudioPath();
                        if (TextUtils.isEmpty(audioPath)) {
                            Toast.makeText(this, "音频不存在!", Toast.LENGTH_SHORT).show();
                            return ;
                        }
                        MediaMetadataCompat metadata = controller.getMetadata();
                        if (metadata != null) {
                            String mediaId = metadata.getDescription().getMediaId();
                            LogUtil.i(TAG, "playMedia : mediaId = ", mediaId,
                                    " ; audioPath hashcode : ", String.valueOf(audioPath.hashCode()));
                            if (TextUtils.equals(mediaId, String.valueOf(audioPath.hashCode()))) {
                                pauseMedia();
                            } else {
                                if (checkNetwork(audioPath))
                                    playSpecifyMedia(audioPath);
                            }
                        } else {
                            LogUtil.i(TAG, "playMedia : mediaId = null ; audioPath hashcode : ",
                                    String.valueOf(audioPath.hashCode()));
                            if (checkNetwork(audioPath))
                                playSpecifyMedia(audioPath);
                        }
                    } else if (state == PlaybackStateCompat.STATE_BUFFERING ||
                            state == PlaybackStateCompat.STATE_CONNECTING) {
                        pauseMedia();
                    }
                }
                break;
        }
    }

    /**
     * Returns true when playback may start now. Returns false after showing the warning dialog,
     * whose confirm button starts playback itself. A null or empty audioPath makes the confirm
     * call playMedia; a path makes it play that path directly.
     */
    private boolean checkNetwork(final String audioPath) {
        // Network type 5 from NetworkUtil triggers the data usage warning
        if (NetworkUtil.getNetworkType(this) == 5
                && SharedPreferencesManager.getBoolean(this, "config", "net_warning", true)) {
            if (null == mNetAlertDialog) {
                mNetAlertDialog = new PromptDialog();
                mNetAlertDialog.setDialogContent(getString(R.string.net_warning));
                mNetAlertDialog.setConfirmTxt(getString(R.string.net_warn_continue));
                mNetAlertDialog.setCancelTxt(getString(R.string.cancel));
            }
            // The listener is replaced on every call so that onConfirm uses the audio path of this
            // click, even though the dialog instance is reused.
            mNetAlertDialog.setDialogListener(new PromptDialog.OnDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // Confirming turns the "net_warning" setting off, so later checks return true
                    // without the dialog.
                    SharedPreferencesManager.putBoolean(ScenicDetailActivity.this, "config", "net_warning", false);
                    if (TextUtils.isEmpty(audioPath))
                        playMedia();
                    else
                        playSpecifyMedia(audioPath);
                }
            });
            // The dialog is shown under PromptDialog.TAG through the support fragment manager.
            mNetAlertDialog.show(getSupportFragmentManager(), PromptDialog.TAG);
            return false;
        }
        return true;
    }

    /**
     * Builds a media ID from the path's hash string and two fixed parts using MediaIDHelper, then
     * asks the session to play that item. If there is no controller, it does nothing.
     */
    private void playSpecifyMedia(final String audioPath) {
        MediaControllerCompat controller = getSupportMediaController();
        if (null != controller) {
            String musicId = MediaIDHelper.createMediaID(
                    String.valueOf(audioPath.hashCode()), "__BY_GENRE__", "浦江游船");
            controller.getTransportControls().playFromMediaId(musicId, null);
        }
    }

    /**
     * Resumes when the session already holds this scenic's audio, and otherwise loads it through
     * playSpecifyMedia. A missing detail or empty path does nothing; a missing controller shows a
     * toast.
     */
    private void playMedia() {
        MediaControllerCompat controller = getSupportMediaController();
        if (null != controller) {
            ScenicDetailModel.ScenicDetail scenicDetail = mViewDataBinding.getScenicDetail().scenic.get();
            if (scenicDetail == null || TextUtils.isEmpty(scenicDetail.getAudioPath()))
                return ;
            final String audioPath = scenicDetail.getAudioPath();
            MediaMetadataCompat metadata = controller.getMetadata();
            if (metadata != null) {
                String mediaId = metadata.getDescription().getMediaId();
                LogUtil.i(TAG, "playMedia : mediaId = ", mediaId,
                        " ;\n audioPath hashcode : ", String.valueOf(audioPath.hashCode()));
                if (TextUtils.equals(mediaId, String.valueOf(audioPath.hashCode()))) {
                    // Playing the same item again with play() resumes from the session's current
                    // position instead of restarting it.
                    controller.getTransportControls().play();
                } else {
                    playSpecifyMedia(audioPath);
                }
            } else {
                LogUtil.i(TAG, "playMedia : mediaId = null ; audioPath hashcode : ",
                        String.valueOf(audioPath.hashCode()));
                playSpecifyMedia(audioPath);
            }
        } else {
            Toast.makeText(this, "当前无法播放", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the session to pause, or shows a toast when there is no controller.
     */
    private void pauseMedia() {
        MediaControllerCompat controller = getSupportMediaController();
        if (null != controller) {
            controller.getTransportControls().pause();
        } else {
            Toast.makeText(this, "当前无法暂停播放", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The message "refresh" sets a result carrying refresh=true with
     * ScenicListActivity.REFRESH_CODE as the result code. Any other success message hides the
     * error layout and connects the media browser.
     */
    @Override
    public void onSuccess(String msg) {
        if (msg.equals("refresh")) {
            Intent data = new Intent();
            data.putExtra("refresh", true);
            setResult(ScenicListActivity.REFRESH_CODE, data);
        } else {
            mViewDataBinding.getScenicDetail().isErrLayoutVisible.set(false);
            // connect() is called only while the browser is not connected, so repeated success
            // messages do not connect it twice.
            if (mMediaBrowser != null && !mMediaBrowser.isConnected()) {
                mMediaBrowser.connect();
            }
        }
    }

    @Override
    public void onError(String msg) {
        // A failed load shows the error layout and leaves the media browser unconnected, so the
        // play button has no controller to act on.
        mViewDataBinding.getScenicDetail().isErrLayoutVisible.set(true);
    }
}
