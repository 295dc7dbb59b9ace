// Stand-in: only the members this project calls.
package sync

import android.window.SurfaceSyncGroup

object SyncGroups {
    fun newGroup() = SurfaceSyncGroup("exo-sync")
}

/** Kind 0: a no-op completion callback. */
class SyncCallback(val kind: Int) : Runnable {
    override fun run() {}
}
