// Stand-in: only the members this project calls.
package metadata

import android.content.Context
import android.net.Uri
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import loading.LoadCallback

interface MetadataRepoLoader {
    fun load(callback: LoadCallback)
}

/** Fetches the emoji font bytes from the provider on [executor]. */
class FontRequestMetadataLoader(val context: Context, val authority: String) : MetadataRepoLoader {
    @JvmField val lock = Any()
    @JvmField var executor: Executor? = null

    override fun load(callback: LoadCallback) = synchronized(lock) { executor!! }.execute {
        try {
            callback.onLoaded(context.contentResolver.openInputStream(Uri.parse("content://$authority/emoji"))!!.use { it.readBytes() })
        } catch (t: Throwable) {
            callback.onFailed(t)
        }
    }
}

/** Forwards to [callback], then shuts [executor] down. */
class LoaderCallback(val callback: LoadCallback, val executor: ThreadPoolExecutor) : LoadCallback {
    override fun onLoaded(repo: Any?) = try { callback.onLoaded(repo) } finally { executor.shutdown() }
    override fun onFailed(t: Throwable) = try { callback.onFailed(t) } finally { executor.shutdown() }
}
