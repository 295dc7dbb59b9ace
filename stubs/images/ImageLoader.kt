// Stand-in for the image loading library: only the members this project calls.
package images

import android.net.Uri

class ImageLoader {
    var loadPending = false
    var uri: Uri? = null
    val requests = ArrayList<Uri>()

    fun load(uri: Uri) { this.uri = uri; requests += uri }

    /** Requests the current image again; without [force], only when no load is pending. */
    fun refresh(force: Boolean) { uri?.let { if (force || !loadPending) load(it) } }
}
