/*
 * Connects a MediaSessionCompat to a LocalPlayback: session callbacks pick a track index and hand
 * it to playIndex, and the playback reports back through onPlaybackStatusChanged, onCompletion and
 * onError, which publish session state via updatePlaybackState. The list is requested at onCreate
 * and again on demand while absent; browse requests and a play-by-id request that arrive earlier
 * wait in mPendingResults and mPendingMusicId until the load ends. mTracks and mIndex are shared
 * by all these paths.
 */
package com.mivira.pujiang.service;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.mivira.pujiang.media.playback.LocalPlayback;
import com.mivira.pujiang.media.playback.Playback;
import com.mivira.pujiang.media.provider.MutableMediaMetadata;
import com.mivira.pujiang.model.MusicSourceModel;
import com.mivira.pujiang.model.ScenicListModel;
import com.mivira.pujiang.net.RequestExtract;
import com.mivira.pujiang.util.DeviceHelper;
import com.mivira.pujiang.util.LogUtil;
import com.mivira.pujiang.util.MediaIDHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Plays the scenic spots' audio. The track list is the server's scenic list, one track per spot
 * with audio, in the server's order; the root's children are these tracks and the queue is the
 * same list. Skipping past either end keeps the current track.
 */
public class MusicService extends MediaBrowserServiceCompat implements Playback.Callback {

    private static final String TAG = LogUtil.makeLogTag(MusicService.class);
    private static final String MEDIA_ID_ROOT = "__ROOT__";
    /**
     * Every published PlaybackState advertises this same set of actions, whatever the current
     * state.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;

    private MediaSessionCompat mSession;
    private LocalPlayback mPlayback;
    /**
     * Null until the scenic list has loaded.
     */
    private List<MutableMediaMetadata> mTracks;
    /**
     * -1 until a track is chosen; onPlay does nothing until then, and skip(1) from -1 plays index
     * 0.
     */
    private int mIndex = -1;
    private final List<Result<List<MediaItem>>> mPendingResults = new ArrayList<>();
    private String mPendingMusicId;
    private Subscription mLoad;

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayback = new LocalPlayback();
        mPlayback.setCallback(this);
        mSession = new MediaSessionCompat(this, TAG);
        mSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                if (mIndex >= 0) {
                    playIndex(mIndex);
                }
            }

            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                // Keeps only the part after '|', dropping the category path that mediaItems adds.
                String musicId = MediaIDHelper.extractMusicIDFromMediaID(mediaId);
                if (mTracks != null) {
                    playMusic(musicId);
                } else {
                    // Played once the list arrives.
                    mPendingMusicId = musicId;
                    // CONNECTING is set on the playback itself because updatePlaybackState reads
                    // the state from there.
                    mPlayback.setState(PlaybackStateCompat.STATE_CONNECTING);
                    updatePlaybackState(null);
                    loadCatalogue();
                }
            }

            @Override
            public void onPause() {
                // Clearing the pending id keeps a pause sent during loading from being undone when
                // the list arrives.
                mPendingMusicId = null;
                mPlayback.pause();
            }

            @Override
            public void onSeekTo(long pos) {
                mPlayback.seekTo((int) pos);
            }

            @Override
            public void onSkipToNext() {
                skip(1);
            }

            @Override
            public void onSkipToPrevious() {
                skip(-1);
            }
        });
        // An initial state is published right after the token so controllers see the supported
        // actions before any track plays.
        setSessionToken(mSession.getSessionToken());
        updatePlaybackState(null);
        loadCatalogue();
    }

    @Override
    public void onDestroy() {
        // Cancels a load in flight so its callbacks do not run against the released session.
        if (mLoad != null) {
            mLoad.unsubscribe();
        }
        mPlayback.stop(false);
        mSession.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root, whatever its package or uid.
        return new BrowserRoot(MEDIA_ID_ROOT, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaItem>> result) {
        if (mTracks != null) {
            result.sendResult(mediaItems());
        } else {
            // detach lets the result be sent after this method returns; otherwise the browser
            // service expects sendResult before return.
            result.detach();
            mPendingResults.add(result);
            loadCatalogue();
        }
    }

    private void loadCatalogue() {
        // A request still subscribed is not repeated, so several early browse or play calls share
        // one load.
        if (mLoad != null && !mLoad.isUnsubscribed()) {
            return;
        }
        mLoad = RequestExtract.service()
                .getScenics(DeviceHelper.getLocalMac())
                .compose(RequestExtract.<ScenicListModel>handleResult())
                .subscribe(new Action1<ScenicListModel>() {
                    @Override
                    public void call(ScenicListModel model) {
                        // The list is stored in MusicSourceModel first, and the tracks are built
                        // from its iterator, keyed by each metadata's media id.
                        MusicSourceModel.instance().setScenicList(model.getScenics());
                        List<MutableMediaMetadata> tracks = new ArrayList<>();
                        Iterator<MediaMetadataCompat> it = MusicSourceModel.instance().iterator();
                        while (it.hasNext()) {
                            MediaMetadataCompat m = it.next();
                            tracks.add(new MutableMediaMetadata(
                                    m.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), m));
                        }
                        // Set before answering pending results, because mediaItems and playMusic
                        // read mTracks.
                        mTracks = tracks;
                        for (Result<List<MediaItem>> result : mPendingResults) {
                            result.sendResult(mediaItems());
                        }
                        mPendingResults.clear();
                        if (mPendingMusicId != null) {
                            String musicId = mPendingMusicId;
                            mPendingMusicId = null;
                            playMusic(musicId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        LogUtil.e(TAG, "loadCatalogue : error = ", e);
                        // A null list reaches the subscribers as onError.
                        for (Result<List<MediaItem>> result : mPendingResults) {
                            result.sendResult(null);
                        }
                        mPendingResults.clear();
                        // Only a pending play reports the failure on the session; a failed browse
                        // is answered through its result.
                        if (mPendingMusicId != null) {
                            mPendingMusicId = null;
                            updatePlaybackState(e.toString());
                        }
                    }
                });
    }

    private List<MediaItem> mediaItems() {
        List<MediaItem> items = new ArrayList<>();
        for (MutableMediaMetadata track : mTracks) {
            // Each browse item gets a hierarchical id, e.g. track 7 in genre Rock becomes
            // "__BY_GENRE__/Rock|7", which onPlayFromMediaId splits back to 7.
            MediaMetadataCompat m = new MediaMetadataCompat.Builder(track.metadata)
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, MediaIDHelper.createMediaID(
                            track.trackId, "__BY_GENRE__",
                            track.metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE)))
                    .build();
            items.add(new MediaItem(m.getDescription(), MediaItem.FLAG_PLAYABLE));
        }
        return items;
    }

    private void playMusic(String musicId) {
        // Matches by equality with a probe that carries only the id, so the lookup depends on
        // MutableMediaMetadata comparing by track id.
        int index = mTracks.indexOf(new MutableMediaMetadata(musicId, null));
        if (index < 0) {
            // An unknown id publishes an error state but leaves the current track and index
            // unchanged.
            updatePlaybackState("No track " + musicId);
        } else {
            playIndex(index);
        }
    }

    private void skip(int amount) {
        int index = mIndex + amount;
        // Steps past either end, or while the list is missing, are ignored; e.g. from index 0,
        // skip(-1) gives -1 and nothing happens.
        if (mTracks != null && index >= 0 && index < mTracks.size()) {
            playIndex(index);
        }
    }

    private void playIndex(int index) {
        mIndex = index;
        MutableMediaMetadata track = mTracks.get(index);
        // Metadata is published before play so controllers see the new track while it buffers.
        mSession.setMetadata(track.metadata);
        // The playable URI comes from the metadata's "_SOURCE_" string, and the track id becomes
        // the media id LocalPlayback compares to decide whether to restart.
        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(track.trackId)
                .setMediaUri(Uri.parse(track.metadata.getString("_SOURCE_")))
                .build();
        mPlayback.play(new MediaSessionCompat.QueueItem(description, index));
    }

    private void updatePlaybackState(String error) {
        // An error forces STATE_ERROR in the published state only; the playback's own state is
        // left as is.
        int state = mPlayback.getState();
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder().setActions(ACTIONS);
        if (error != null) {
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, error);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        // Speed is 1 only while playing, so controllers extrapolate the position from the
        // elapsed-realtime timestamp only then.
        builder.setState(state, mPlayback.getCurrentStreamPosition(),
                state == PlaybackStateCompat.STATE_PLAYING ? 1f : 0f, SystemClock.elapsedRealtime());
        mSession.setPlaybackState(builder.build());
    }

    @Override
    public void onPlaybackStatusChanged(int state) {
        // Reached only after playIndex has set mIndex, since the playback reports STATE_PLAYING
        // only from play and onPrepared.
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            // The list's duration is a placeholder; the prepared player knows the real one.
            MutableMediaMetadata track = mTracks.get(mIndex);
            long duration = mPlayback.getDuration();
            // getDuration is -1 while unprepared, so only a real, changed duration rewrites the
            // track's metadata and republishes it; e.g. a stored 0 and a player's 183000 ms give
            // 183000.
            if (duration > 0 && duration != track.metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)) {
                track.metadata = new MediaMetadataCompat.Builder(track.metadata)
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration).build();
                mSession.setMetadata(track.metadata);
            }
        }
        updatePlaybackState(null);
    }

    @Override
    public void onCompletion() {
        // The track stays current; play() starts it again from the beginning.
        mPlayback.stop(true);
    }

    @Override
    public void onError(String error) {
        // The playback has already recorded STATE_ERROR and released its player; this publishes
        // that state with the message.
        updatePlaybackState(error);
    }
}
