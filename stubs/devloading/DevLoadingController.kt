// Stand-in: only the members this project calls.
package devloading

import android.app.Dialog

class DevLoadingController(@JvmField val helper: Any?) {
    @JvmField var popup: Dialog? = null
}
