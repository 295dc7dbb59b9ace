// Stand-in: only the members this project calls.
package session;

import android.os.Handler;
import android.os.Looper;

public class ControllerHost {
    public Handler handler = new Handler(Looper.getMainLooper());
    public Object listener;
    public boolean connected, released;
    public ConnectionTracker tracker = new ConnectionTracker();

    public void release() {
        released = true;
        connected = false;
    }
}
