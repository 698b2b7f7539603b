/*
 * Plays one track at a time through a single MediaPlayer: play builds and asynchronously prepares
 * a player for a new media id, and onPrepared starts it only if the state is still buffering. The
 * control methods and the player's listeners share mState, mPrepared and mCurrentPosition, which
 * holds the position while no prepared player exists. State changes reach the callback through
 * notifyState.
 */
package com.mivira.pujiang.media.playback;

import android.media.MediaPlayer;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.mivira.pujiang.base.CruiseApplication;

import java.io.IOException;

/**
 * {@link Playback} over Android's MediaPlayer. The queue item's media uri is the audio URL, played
 * through the application's cache proxy when there is one.
 */
public class LocalPlayback implements Playback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener {

    private MediaPlayer mMediaPlayer;
    /**
     * True only between onPrepared and the next release; it guards the calls that need a prepared
     * player.
     */
    private boolean mPrepared;
    private int mState = PlaybackStateCompat.STATE_NONE;
    private String mCurrentMediaId;
    private int mCurrentPosition;
    private Callback mCallback;

    @Override
    public void play(MediaSessionCompat.QueueItem item) {
        String mediaId = item.getDescription().getMediaId();
        // TextUtils.equals treats two nulls as equal; a different id drops the old player and its
        // position, while the same id keeps both, so play after pause resumes.
        if (!TextUtils.equals(mediaId, mCurrentMediaId)) {
            mCurrentMediaId = mediaId;
            mCurrentPosition = 0;
            release();
        }
        if (mMediaPlayer == null) {
            String url = item.getDescription().getMediaUri().toString();
            HttpProxyCacheServer proxy = CruiseApplication.getProxy();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            try {
                // With a cache proxy the player reads the proxy's URL for the audio instead of the
                // remote one.
                mMediaPlayer.setDataSource(proxy == null ? url : proxy.getProxyUrl(url));
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                // onError releases this half-built player and records STATE_ERROR; returning skips
                // the state update below so that error state is not overwritten.
                onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                return;
            }
        }
        // A prepared player exists here only when the same track is played again, for example
        // after pause.
        if (mPrepared) {
            mMediaPlayer.start();
            mState = PlaybackStateCompat.STATE_PLAYING;
        } else {
            // Starts in onPrepared.
            mState = PlaybackStateCompat.STATE_BUFFERING;
        }
        notifyState();
    }

    @Override
    public void pause() {
        // The player is only paused when it is running; pausing while buffering only changes
        // mState, which onPrepared reads.
        if (mState == PlaybackStateCompat.STATE_PLAYING) {
            mMediaPlayer.pause();
        }
        mState = PlaybackStateCompat.STATE_PAUSED;
        notifyState();
    }

    @Override
    public void stop(boolean notifyListeners) {
        // Releasing first makes the next play build a new player from position 0; notifyListeners
        // false lets teardown stop without reporting.
        release();
        mCurrentPosition = 0;
        mState = PlaybackStateCompat.STATE_STOPPED;
        if (notifyListeners) {
            notifyState();
        }
    }

    @Override
    public void seekTo(int position) {
        // Stored before the seek so an unprepared player still reports it, and onPrepared applies
        // it later.
        mCurrentPosition = position;
        if (mPrepared) {
            // Reported in onSeekComplete, once the player is at the new position.
            mMediaPlayer.seekTo(position);
        } else {
            notifyState();
        }
    }

    @Override
    public void setState(int state) {
        mState = state;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public boolean isPlaying() {
        return mState == PlaybackStateCompat.STATE_PLAYING;
    }

    @Override
    public int getCurrentStreamPosition() {
        // Example: seekTo(30000) before preparation reports 30000 here until onPrepared, after
        // which the player's own position is read.
        return mPrepared ? mMediaPlayer.getCurrentPosition() : mCurrentPosition;
    }

    /**
     * Duration in ms of the prepared track, else -1.
     */
    public int getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // A position of 0 needs no seek; a remembered position, such as one set by seekTo while
        // preparing, is restored before starting.
        if (mCurrentPosition > 0) {
            mp.seekTo(mCurrentPosition);
        }
        // Paused while preparing: stays paused.
        if (mState == PlaybackStateCompat.STATE_BUFFERING) {
            mp.start();
            mState = PlaybackStateCompat.STATE_PLAYING;
            notifyState();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        notifyState();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mCallback != null) {
            mCallback.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        mState = PlaybackStateCompat.STATE_ERROR;
        if (mCallback != null) {
            mCallback.onError("MediaPlayer error " + what + " (" + extra + ")");
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    private void notifyState() {
        if (mCallback != null) {
            mCallback.onPlaybackStatusChanged(mState);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }
}
