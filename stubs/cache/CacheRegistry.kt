// Stand-in for the cache library: only the members this project calls.
package cache

import android.net.Uri

/** Loaders registered per URI. */
class LoaderTracker {
    val loaders = HashMap<Any?, Any?>()
}

class CacheRegistry(val tracker: LoaderTracker = LoaderTracker())

class UriCache(val owner: Any?)

class CacheDataSourceHolder(val uriCache: UriCache)

class DataSpecHolder(val uri: Uri)
