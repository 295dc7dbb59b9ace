// Stand-in for the memory library: only the members this project calls.
package memory

/** Weak layer of a memory cache. */
class MemoryPool(@JvmField val kind: Int)
