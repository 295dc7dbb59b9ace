// Stand-in: only the members this project calls.
package session;

import android.media.session.MediaSession;
import android.os.Bundle;

public class SessionTokenImpl {
    public int uid;
    public String packageName;
    public SessionBinder binder;
    public Bundle extras;
    public MediaSession.Token platformToken;
}
