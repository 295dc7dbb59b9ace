// Stand-in: only the members this project calls.
package session;

import android.media.session.MediaSessionManager.RemoteUserInfo;

/** The platform/compat session stub of a MediaSessionImpl. */
public class MediaSessionLegacyStub {
    public final MediaSessionImpl session;
    public ControllerCallbacks controllerCallbacks = new ControllerCallbacks();
    public final SessionCompat sessionCompat;

    /** Tells legacy controllers about player changes. */
    public static class ControllerCallbacks {
        public PlayerWrapper player;

        public void onPlayerChanged(int seq, PlayerWrapper player) throws android.os.RemoteException {
            this.player = player;
        }
    }

    /** The compat session; impl is its platform session. */
    public static class SessionCompat {
        public final Object impl;

        SessionCompat(android.content.Context context) {
            impl = new legacy.MediaSessionPlatform(new android.media.session.MediaSession(context, "MediaSessionImpl"));
        }
    }

    public MediaSessionLegacyStub(MediaSessionImpl session, android.content.Context context) {
        this.session = session;
        this.sessionCompat = new SessionCompat(context);
    }

    public void dispatchSessionTask(int command, StubTask task, RemoteUserInfo remoteUserInfo, boolean callOnPlayerInteractionFinished) {
        if (!session.isReleased()) {
            task.run();
        }
    }
}
