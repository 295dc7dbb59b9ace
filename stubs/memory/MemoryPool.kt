// Stand-in for the memory library: only the members this project calls.
package memory

import java.lang.ref.WeakReference

/** Weak layer of a memory cache: entries stay reachable while something else holds them. */
class MemoryPool(@JvmField val kind: Int) {
    private val refs = HashMap<Any, WeakReference<Any>>()
    operator fun get(key: Any): Any? = refs[key]?.get()
    operator fun set(key: Any, value: Any) { refs[key] = WeakReference(value) }
}
