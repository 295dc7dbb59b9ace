// Stand-in for an obfuscated support helper: only the members this project calls.
package android.support.v4.media.session

import android.graphics.Bitmap
import android.os.Build
import concurrent.BaseFuture
import concurrent.ObservableFuture
import concurrent.ResultFuture

object b_2 {
    fun p(config: Bitmap.Config): Boolean = Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE

    /** A future already succeeded with [value]. */
    fun n(value: Any?): ObservableFuture = ResultFuture<Any?>().apply { set(value) }

    /** The result of a finished future; throws CancellationException or ExecutionException. */
    fun k(future: ObservableFuture): Any? = (future as BaseFuture<*>).getDone()
}
