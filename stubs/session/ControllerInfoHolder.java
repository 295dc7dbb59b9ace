// Stand-in: only the members this project calls.
package session;

import java.util.HashMap;
import java.util.Map;

/** One connected controller. */
public class ControllerInfoHolder {
    public android.media.session.MediaSessionManager.RemoteUserInfo remoteUserInfo;
    /** Results sent back to this controller, by sequence number. */
    public final Map<Integer, SessionResultHolder> results = new HashMap<>();

    public ControllerInfoHolder() {
    }

    public ControllerInfoHolder(legacy.SessionToken user, int libraryVersion, int interfaceVersion, boolean trusted, Object callback, android.os.Bundle connectionHints) {
        this.remoteUserInfo = new android.media.session.MediaSessionManager.RemoteUserInfo(user.packageName, user.pid, user.uid);
    }
}
