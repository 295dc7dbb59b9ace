/*
 * Produces an iterator from the source that kind selects: a two-argument block started against a
 * BufferedIterator, an existing iterator, a ViewGroup, an array, an Iterable, or, for any other
 * kind, an ElementIterator over this object.
 */
package app.functions

import android.view.ViewGroup
import androidx.core.view.q_2
import coroutines.BiFunction
import iterators.ElementIterator
import kotlin.jvm.functions.Function2

class IteratorSource(
    val kind: Int,
    val source: Any?,
) : ElementSource {
    /**
     * The Function2 must also be a BiFunction, or construction fails with ClassCastException.
     */
    constructor(function: Function2<*, *, *>) : this(
        0,
        function as BiFunction<*, *, *>,
    )

    override fun iterator(): Iterator<Any?> {
        when (kind) {
            0 -> {
                // The iterator serves as both the receiver and the completion of the block
                val block = source as BiFunction<Any?, Any?, Any?>
                return BufferedIterator<Any?, Any?>()
                    .also {
                        // Each call creates a new BufferedIterator, so separate traversals do not
                        // share its state.
                        it.continuation = block.create(it, it)
                    }
            }

            1 -> {
                // Every call returns the same iterator, so a second traversal continues from where
                // the first stopped.
                return source as Iterator<Any?>
            }

            2 -> {
                return q_2(1, source as ViewGroup)
            }

            3 -> {
                return (source as Array<Any?>).iterator()
            }

            4 -> {
                return (source as Iterable<Any?>).iterator()
            }

            else -> return ElementIterator(this)
        }
    }
}
