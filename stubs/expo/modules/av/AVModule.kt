// Stand-in for the expo modules: only the members this project calls.
package expo.modules.av

import android.content.Context
import android.media.AudioManager

class AVModule(@JvmField val context: Context) {
    companion object {
        /** The audio manager the module delegates to. */
        fun b(module: AVModule) = module.context.getSystemService(AudioManager::class.java)
    }
}
