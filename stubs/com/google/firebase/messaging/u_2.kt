// Stand-in for an obfuscated cache class: only the members this project calls.
package com.google.firebase.messaging

import cache.CacheFactory
import memory.MemoryPool

/** Kind 3: the empty strong cache; every put goes straight to the weak pool. */
class u_2(@JvmField val kind: Int, private val pool: MemoryPool) : CacheFactory {
    override val maxSize = 0L
    override val size = 0L
    override fun get(key: Any): Any? = null
    override fun set(key: Any, value: Any, bytes: Long) { pool[key] = value }
}
