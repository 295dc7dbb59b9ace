// Stand-in: only the members this project calls.
package session;

import android.media.session.MediaSession;

public class SessionTokenImpl {
    public int uid;
    public String packageName;
    public MediaSession.Token platformToken;
}
