// Stand-in: only the members this project calls.
package expo.modules.video.records

import android.net.Uri

class VideoSource {
    companion object {
        fun a(s: String): Uri = Uri.parse(s)

        // The file extension, used to guess the content type.
        fun b(s: String) = s.substringAfterLast('.', "").lowercase()
    }
}
