// Stand-in for the media library's clock: only the members this project calls.
package util

import android.os.SystemClock

fun interface Clock {
    fun elapsedRealtime(): Long

    companion object {
        @JvmField val DEFAULT = Clock { SystemClock.elapsedRealtime() }
    }
}
