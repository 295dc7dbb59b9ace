// Stand-in: only the members this project calls.
package session;

import android.view.Surface;

public interface MediaController1 {
    void setSurface(Surface surface);
}
