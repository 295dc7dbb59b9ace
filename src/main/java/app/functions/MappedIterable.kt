/*
 * Each iterator() call hands this source and transformer to a new MappingIterator.
 */
package app.functions

import kotlin.jvm.functions.Function1

class MappedIterable(
    val source: ElementSource,
    val transformer: Function1<Any?, Any?>,
) : ElementSource {
    override fun iterator(): Iterator<Any?> = MappingIterator(this)
}
