/*
 * Tests MusicService end to end through MediaBrowserCompat. connect subscribes to the browser's
 * root, builds a controller from its session token and idles until 29 items arrive. Each test then
 * drives the transport controls and reads the playback state and metadata. A media id ends in the
 * hash of a track's audio URL on the local stub server, and audio builds that URL. The tests cover
 * play by id, skips at the ends of the list, pause, seek, the end of a track and an unknown id.
 */
package com.mivira.pujiang;

import android.content.ComponentName;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.mivira.pujiang.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MusicService as the screens reach it: a MediaBrowserCompat, then a controller on its session. */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    /**
     * Filled by the subscription callback; connect waits until it holds 29 items.
     */
    private final List<MediaItem> items = new ArrayList<>();
    /**
     * Set in onConnected, so it is null until the browser has connected.
     */
    private MediaControllerCompat controller;

    @Before
    public void connect() throws Exception {
        Host.start();
        Host.media();
        // A one-element array lets the anonymous callback reach the browser being built, which an
        // effectively final local could not do inside its own initializer.
        MediaBrowserCompat[] browser = new MediaBrowserCompat[1];
        browser[0] = new MediaBrowserCompat(RuntimeEnvironment.getApplication(),
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        browser[0].subscribe(browser[0].getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
                            @Override
                            public void onChildrenLoaded(String parentId, List<MediaItem> children) {
                                items.addAll(children);
                            }
                        });
                        try {
                            controller = new MediaControllerCompat(RuntimeEnvironment.getApplication(),
                                    browser[0].getSessionToken());
                        } catch (Exception e) {
                            // onConnected cannot throw checked exceptions, so a failure is
                            // rethrown as an AssertionError.
                            throw new AssertionError(e);
                        }
                    }
                }, null);
        browser[0].connect();
        // The result of idleUntil is asserted, so connect fails if the items never reach 29.
        assertTrue(Host.idleUntil(() -> items.size() == 29));
    }

    static String audio(int spot) {
        return "http://127.0.0.1:" + Host.server().port() + "/audio/" + spot + ".wav";
    }

    private int state() {
        return controller.getPlaybackState().getState();
    }

    private String playing() {
        return controller.getMetadata().getDescription().getMediaId();
    }

    @Test
    public void idPlaysItsTrackAndSkipsStopAtTheEnds() {
        // The first item is spot 1's audio; its media id carries the hash of the audio URL.
        String first = items.get(0).getMediaId();
        String hash = String.valueOf(audio(1).hashCode());
        assertEquals("__BY_GENRE__/浦江游船|" + hash, first);
        controller.getTransportControls().playFromMediaId(first, null);
        // Playback passes through BUFFERING first; 400 ms later it is PLAYING.
        assertTrue(Host.idleUntil(() -> state() == PlaybackStateCompat.STATE_BUFFERING));
        Host.idle(Duration.ofMillis(400));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        assertEquals(hash, playing());
        // The duration is in milliseconds, so spot 1's track lasts 95 s.
        assertEquals(95000, controller.getMetadata().getLong(MediaMetadataCompat.METADATA_KEY_DURATION));

        // Skipping back from the first item keeps it; skipping forward moves to spot 2 and keeps
        // playing.
        controller.getTransportControls().skipToPrevious();
        Host.idle(Duration.ofMillis(400));
        assertEquals(hash, playing());

        controller.getTransportControls().skipToNext();
        Host.idle(Duration.ofMillis(400));
        assertEquals(String.valueOf(audio(2).hashCode()), playing());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());

        String last = String.valueOf(audio(29).hashCode());
        // items.get(28) is the last of the 29 items, spot 29's audio; skipToNext from it stays
        // there and still plays.
        controller.getTransportControls().playFromMediaId(items.get(28).getMediaId(), null);
        Host.idle(Duration.ofMillis(400));
        controller.getTransportControls().skipToNext();
        Host.idle(Duration.ofMillis(400));
        assertEquals(last, playing());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
    }

    @Test
    public void pausePlaySeekAndTheEndOfATrack() {
        controller.getTransportControls().playFromMediaId(items.get(4).getMediaId(), null);
        // Item index 4 is spot 5's audio, as the check at the end confirms.
        Host.idle(Duration.ofMillis(1400));
        controller.getTransportControls().pause();
        assertTrue(Host.idleUntil(() -> state() == PlaybackStateCompat.STATE_PAUSED));
        long at = controller.getPlaybackState().getPosition();
        // The lower bound leaves up to 400 ms of the wait for the time before playback started.
        assertTrue(at >= 1000 && at < 1400);
        Host.idle(Duration.ofMillis(500));
        // While paused, the position stays where it was.
        assertEquals(at, controller.getPlaybackState().getPosition());

        controller.getTransportControls().seekTo(70000);
        controller.getTransportControls().play();
        assertTrue(Host.idleUntil(() -> state() == PlaybackStateCompat.STATE_PLAYING));
        // The seek is sent before play, so playback resumes at or after 70 s.
        assertTrue(controller.getPlaybackState().getPosition() >= 70000);
        // Ten seconds later the track has ended: stopped at 0, still the current track.
        Host.idle(Duration.ofSeconds(11));
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state());
        assertEquals(0, controller.getPlaybackState().getPosition());
        assertEquals(String.valueOf(audio(5).hashCode()), playing());
    }

    @Test
    public void unknownIdIsAnError() {
        controller.getTransportControls().playFromMediaId("__BY_GENRE__/浦江游船|12345", null);
        // The prefix matches, but the hash part names none of the listed tracks.
        assertTrue(Host.idleUntil(() -> state() == PlaybackStateCompat.STATE_ERROR));
    }
}
