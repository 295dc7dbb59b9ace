// Stand-in: only the members this project calls.
package surface

import android.window.SurfaceSyncGroup

class SurfaceSyncGroupCompat {
    @JvmField var surfaceSyncGroup: SurfaceSyncGroup? = null
}
