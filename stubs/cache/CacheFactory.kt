// Stand-in for the cache library: only the members this project calls.
package cache

import memory.MemoryPool

/** Strong layer of a memory cache, bounded by [maxSize] bytes. */
interface CacheFactory {
    val maxSize: Long
}

/** Memory cache: a strong layer over a weak pool. */
class CacheManager(@JvmField val strong: CacheFactory, @JvmField val weak: MemoryPool) {
    val maxSize get() = strong.maxSize
}
