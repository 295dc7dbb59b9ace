// Stand-in for the expo modules: only the members this project calls.
package expo.modules.video.utils

import android.content.Context
import android.view.OrientationEventListener

class FullscreenActivityOrientationHelper(@JvmField val context: Context, private val onChange: (Int) -> Unit) {
    companion object {
        /** Listener that reports device orientation changes. */
        fun a(h: FullscreenActivityOrientationHelper) = object : OrientationEventListener(h.context) {
            override fun onOrientationChanged(orientation: Int) = h.onChange(orientation)
        }
    }
}
