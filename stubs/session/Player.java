// Stand-in: only the members this project calls.
package session;

import android.view.Surface;

public interface Player {
    void setSurface(Surface surface);
}
