// Stand-in: only the members this project calls.
package session;

import android.os.Handler;
import android.os.Looper;

public class ControllerHost {
    public Handler handler = new Handler(Looper.getMainLooper());
    /** The controller's listener; a plain one when the app gives none. */
    public Object listener = new Object();
    public boolean connected, released;
    public ConnectionTracker tracker = new ConnectionTracker();

    public void release() {
        released = true;
        connected = false;
    }
}
