// Stand-in: only the members this project calls.
package diskcache

import cachekey.CacheKey
import encoded.EncodedImage
import java.io.File

class BufferedDiskCache(@JvmField val dir: File) {
    @JvmField val stagingArea = StagingArea()

    fun writeToDiskCache(key: CacheKey, image: EncodedImage?) = File(dir, key.name).writeBytes(image!!.bytes!!)
}

/** Images waiting to be written, by key. */
class StagingArea {
    @JvmField val entries = HashMap<CacheKey, EncodedImage>()

    @Synchronized
    fun remove(key: CacheKey, image: EncodedImage): Boolean = entries.remove(key, image)
}
