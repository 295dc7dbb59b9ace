// Stand-in for the futures library: only the members this project calls.
package futures

import java.util.concurrent.CompletableFuture

open class ListenableResult<V> : CompletableFuture<V>()

fun interface ResultCallback<V> {
    fun set(value: V)
}
