// Stand-in for an obfuscated cache class: only the members this project calls.
package com.google.firebase.messaging

import cache.CacheFactory
import memory.MemoryPool

/** Kind 3: the empty strong cache, holding nothing over the weak [pool]. */
class u_2(@JvmField val kind: Int, @JvmField val pool: MemoryPool) : CacheFactory {
    override val maxSize = 0L
}
