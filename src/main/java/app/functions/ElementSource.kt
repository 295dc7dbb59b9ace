package app.functions

/** A sequence of elements; each call gives a fresh iterator. */
interface ElementSource {
    operator fun iterator(): Iterator<Any?>
}
