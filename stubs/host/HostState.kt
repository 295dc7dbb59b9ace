// Stand-in for the host library: only the members this project calls.
package host

import cache.CacheFactory
import memory.MemoryPool

/** LRU strong cache bounded by [maxSize] bytes; evicted entries go to the weak pool. */
class HostState(override val maxSize: Long, private val pool: MemoryPool) : CacheFactory {
    private val map = LinkedHashMap<Any, Pair<Any, Long>>(16, 0.75f, true)
    override var size = 0L
        private set

    override fun get(key: Any) = map[key]?.first

    override fun set(key: Any, value: Any, bytes: Long) {
        map.put(key, value to bytes)?.let { size -= it.second }
        size += bytes
        val it = map.entries.iterator()
        while (size > maxSize && it.hasNext()) {
            val e = it.next()
            it.remove()
            size -= e.value.second
            pool[e.key] = e.value.first
        }
    }
}
