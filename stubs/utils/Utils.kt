// Stand-in for the media utils library: only the members this project calls.
package utils

import android.util.Log

object AssertionHelper {
    fun checkNotNull(message: String, reference: Any?) { util.AssertionHelper.checkNotNull(message, reference) }
}

object LogHelper {
    fun error(tag: String, msg: String, t: Throwable) { Log.e(tag, msg, t) }
    fun warn(tag: String, msg: String, t: Throwable) { Log.w(tag, msg, t) }
    fun log(tag: String, msg: String) { Log.d(tag, msg) }
}

fun interface ValueConsumer<T> {
    fun accept(value: T)
}
