// Stand-in for the texture library: only the members this project calls.
package texture

import android.graphics.SurfaceTexture
import android.view.Surface
import exoplayer.VideoRendererHolder
import java.util.concurrent.CopyOnWriteArrayList

class SurfaceTextureHolder {
    var surfaceTexture: SurfaceTexture? = null
    var surface: Surface? = null
    val listeners = CopyOnWriteArrayList<VideoRendererHolder>()
}
