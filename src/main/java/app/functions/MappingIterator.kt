/*
 * Walks a mapped iterable lazily: each next pulls one element from the source iterator and returns
 * the transformer's result for it, so nothing is computed ahead.
 */
package app.functions

class MappingIterator(private val mapped: MappedIterable) : Iterator<Any?> {
    private val it = mapped.source.iterator()

    override fun hasNext() = it.hasNext()

    override fun next() = mapped.transformer.invoke(it.next())
}
