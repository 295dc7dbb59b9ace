// Stand-in for the DRM library: only the members this project calls.
package drm

import android.os.Looper
import common.DrmSessionArgs

class DrmSession(val format: DrmSessionArgs, val looper: Looper, val eventDispatcher: DrmEventDispatcher?)

class DrmSessionManager {
    var prepareCallsCount = 0
    var playbackLooper: Looper? = null
    val preacquiredSessionReferences = HashSet<DrmSessionHolder>()
    val sessions = HashMap<DrmSessionArgs, DrmSession>()

    /** The session for [format], created on first use and then reused. */
    fun acquireSession(looper: Looper, eventDispatcher: DrmEventDispatcher?, format: DrmSessionArgs, shouldReleasePreacquired: Boolean) =
        sessions.getOrPut(format) { DrmSession(format, looper, eventDispatcher) }
}

class DrmSessionHolder(val manager: DrmSessionManager, val drmEventDispatcher: DrmEventDispatcher? = null) {
    var isReleased = false
    var session: DrmSession? = null
}
