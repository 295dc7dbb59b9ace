// Stand-in for the metadata library: only the members this project calls.
package metadata

import android.media.ExifInterface
import java.io.InputStream

/** Parses the EXIF block once, at construction. */
class ExifReader(stream: InputStream) {
    private val exif = ExifInterface(stream)

    fun getAttributeInt(defaultValue: Int, tag: String) = exif.getAttributeInt(tag, defaultValue)
}
