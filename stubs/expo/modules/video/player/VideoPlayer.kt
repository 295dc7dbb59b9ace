// Stand-in for the expo video player: only the members this project calls.
package expo.modules.video.player

import android.content.Context
import expo.modules.video.AudioFocusManager

class VideoPlayer(@JvmField val context: Context) {
    companion object {
        // Lazily built audio focus manager of this player.
        fun a(p: VideoPlayer) = AudioFocusManager(p.context)

        // Tells the listener the referenced source.
        fun d(l: VideoPlayerListener, ref: java.lang.ref.WeakReference<String?>) = l.onSourceChanged(ref.get())
    }
}
