// Stand-in: only the members this project calls.
package encoded

import java.io.Closeable

class EncodedImage(@JvmField var bytes: ByteArray?) : Closeable {
    /** Releases the pooled bytes. */
    override fun close() {
        bytes = null
    }
}
