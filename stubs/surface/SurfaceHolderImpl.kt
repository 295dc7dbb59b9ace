// Stand-in for the surface library: only the members this project calls.
package surface

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.concurrent.CopyOnWriteArrayList

class SurfaceHolderImpl {
    var surfaceTexture: SurfaceTexture? = null
    var surface: Surface? = null
    val listeners = CopyOnWriteArrayList<Any?>()
}
