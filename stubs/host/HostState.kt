// Stand-in for the host library: only the members this project calls.
package host

import cache.CacheFactory
import memory.MemoryPool

/** Strong cache bounded by [maxSize] bytes over the weak [pool]. */
class HostState(override val maxSize: Long, @JvmField val pool: MemoryPool) : CacheFactory
