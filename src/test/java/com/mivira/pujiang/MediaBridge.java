/*
 * Links Robolectric's separate MediaSession and MediaController shadows through static maps keyed
 * by the binder of the session token. A session registers itself when it is built. A controller
 * built later from that token joins the session's list and is seeded with the session's latest
 * metadata. setMetadata then pushes new metadata to each linked controller and posts
 * onMetadataChanged to the main looper. Transport controls find the session the same way and call
 * its dispatch methods by reflection. A session must be built before its controllers to be linked,
 * and reset clears the static maps between tests.
 */
package com.mivira.pujiang;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager.RemoteUserInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The system's media session service under Robolectric, whose own shadows keep a controller apart
 * from its session: a controller's transport controls reach the session's callback, and the
 * session's metadata reaches its controllers (getMetadata and onMetadataChanged). Registered for
 * every test in robolectric.properties.
 */
public final class MediaBridge {

    /** Sessions by the binder of their token (compared by identity), with their controllers. */
    private static final Map<Object, MediaSession> SESSIONS = new HashMap<>();
    /**
     * Controllers in construction order for each session; entries leave only through reset.
     */
    private static final Map<MediaSession, List<MediaController>> CONTROLLERS = new HashMap<>();
    /**
     * Latest metadata for each session, so a controller built after setMetadata still sees it.
     */
    private static final Map<MediaSession, MediaMetadata> METADATA = new HashMap<>();

    private MediaBridge() {
    }

    /** Forgets the sessions of earlier tests (Robolectric resets only its own shadows). */
    static void reset() {
        SESSIONS.clear();
        CONTROLLERS.clear();
        METADATA.clear();
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession real;

        @Override
        @Implementation
        protected void __constructor__(android.content.Context context, String tag) {
            super.__constructor__(context, tag);
            // Keyed by the token's binder, so a controller can find the session from its own
            // token.
            SESSIONS.put(real.getSessionToken().getBinder(), real);
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            // Runs the framework's own setMetadata, so the real session keeps the value too.
            Shadow.directlyOn(real, MediaSession.class, "setMetadata",
                    ClassParameter.from(MediaMetadata.class, metadata));
            METADATA.put(real, metadata);
            // With no linked controllers, the empty default list makes this loop do nothing.
            for (MediaController controller : CONTROLLERS.getOrDefault(real, new ArrayList<>())) {
                ShadowMediaController shadow = Shadow.extract(controller);
                shadow.setMetadata(metadata);
                // Callbacks are copied before posting, so callbacks added or removed meanwhile
                // can't disturb the loop; each one runs later on the main looper, after
                // setMetadata returns.
                for (MediaController.Callback callback : new ArrayList<>(shadow.getCallbacks())) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onMetadataChanged(metadata));
                }
            }
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController real;

        @Override
        @Implementation
        protected void __constructor__(android.content.Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // A null token, or one from an unregistered session, leaves the controller unlinked.
            MediaSession session = token == null ? null : SESSIONS.get(token.getBinder());
            if (session != null) {
                CONTROLLERS.computeIfAbsent(session, s -> new ArrayList<>()).add(real);
                // Passes null when the session has no metadata yet.
                setMetadata(METADATA.get(session));
            }
        }
    }

    /** Each control goes to the session as the system hands it on: posted to its callback's handler. */
    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject
        private MediaController.TransportControls real;

        private void dispatch(String name, ClassParameter<?>... args) {
            // this$0 is the outer MediaController that owns these inner-class transport controls.
            MediaController controller = ReflectionHelpers.getField(real, "this$0");
            MediaSession session = SESSIONS.get(controller.getSessionToken().getBinder());
            // Controls whose session is not registered do nothing.
            if (session == null) {
                return;
            }
            ClassParameter<?>[] all = new ClassParameter<?>[args.length + 1];
            // The dispatch methods take the caller's RemoteUserInfo first, so seekTo(5000) becomes
            // dispatchSeekTo(info, 5000L).
            all[0] = ClassParameter.from(RemoteUserInfo.class,
                    new RemoteUserInfo(controller.getPackageName(), Process.myPid(), Process.myUid()));
            System.arraycopy(args, 0, all, 1, args.length);
            ReflectionHelpers.callInstanceMethod(MediaSession.class, session, name, all);
        }

        @Implementation
        protected void play() {
            dispatch("dispatchPlay");
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            dispatch("dispatchPlayFromMediaId", ClassParameter.from(String.class, mediaId),
                    ClassParameter.from(Bundle.class, extras));
        }

        @Implementation
        protected void pause() {
            dispatch("dispatchPause");
        }

        @Implementation
        protected void seekTo(long pos) {
            dispatch("dispatchSeekTo", ClassParameter.from(long.class, pos));
        }

        @Implementation
        protected void skipToNext() {
            dispatch("dispatchNext");
        }

        @Implementation
        protected void skipToPrevious() {
            dispatch("dispatchPrevious");
        }
    }
}
