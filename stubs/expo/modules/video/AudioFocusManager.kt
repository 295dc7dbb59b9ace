// Stand-in for the expo modules: only the members this project calls.
package expo.modules.video

import android.content.Context
import android.media.AudioManager
import android.os.SystemClock

class AudioFocusManager(@JvmField val context: Context) {
    companion object {
        fun a(m: AudioFocusManager) = m.context.getSystemService(AudioManager::class.java)
    }
}

/** Reports the time to the listener; [c] runs one tick. */
class IntervalUpdateClock(private val listener: (Long) -> Unit) {
    companion object {
        fun c(clock: IntervalUpdateClock) = clock.listener(SystemClock.uptimeMillis())
    }
}
