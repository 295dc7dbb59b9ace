package app.functions

/** Read-only view of another iterator. */
class WrappedIterator(private val it: Iterator<Any?>) : Iterator<Any?> {
    override fun hasNext() = it.hasNext()

    override fun next() = it.next()
}
