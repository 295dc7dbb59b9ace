// Stand-in for the cache library: only the members this project calls.
package cache

import memory.MemoryPool

/** Strong layer of a memory cache. */
interface CacheFactory {
    val maxSize: Long
    val size: Long
    fun get(key: Any): Any?
    fun set(key: Any, value: Any, bytes: Long)
}

/** Memory cache: strong layer first, then the weak pool that keeps evicted entries. */
class CacheManager(@JvmField val strong: CacheFactory, @JvmField val weak: MemoryPool) {
    val maxSize get() = strong.maxSize
    operator fun get(key: Any): Any? = strong.get(key) ?: weak[key]
    fun set(key: Any, value: Any, bytes: Long) = strong.set(key, value, bytes)
}
