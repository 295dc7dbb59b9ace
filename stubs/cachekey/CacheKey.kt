// Stand-in: only the members this project calls.
package cachekey

data class CacheKey(val name: String)
