// Stand-in: only the members this project calls.
package session;

import android.media.session.MediaSession;
import android.os.Bundle;

public class SessionToken {
    public final SessionTokenImpl impl = new SessionTokenImpl();

    /**
     * The versions, binder and extras are ignored here, while the library's token keeps them.
     */
    public SessionToken(int uid, int libraryVersion, int interfaceVersion, String packageName, SessionBinder binder, Bundle extras, MediaSession.Token platformToken) {
        impl.uid = uid;
        impl.packageName = packageName;
        impl.platformToken = platformToken;
    }
}
