/*
 * Adapts four kinds of source to a Kotlin Iterable that KMappedMarker marks as read-only; kinds 3
 * and above, and negative kinds, treat source as a List.
 */
package app.functions

import androidx.core.view.q_2
import kotlin.jvm.internal.markers.KMappedMarker

class MultiIterable(
    val kind: Int,
    val source: Any?,
) : Iterable<Any?>,
    KMappedMarker {
    override fun iterator(): Iterator<Any?> {
        when (kind) {
            0 -> return (source as ElementSource).iterator()
            1 -> return (source as Array<Any?>).iterator()
            // The factory runs on every iterator() call, so each traversal gets a newly produced
            // iterator.
            2 -> return WrappedIterator((source as Function0<Iterator<Any?>>).invoke())
            else -> return q_2(4, source as List<Any?>)
        }
    }
}
