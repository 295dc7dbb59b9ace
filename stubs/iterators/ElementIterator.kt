// Stand-in: only the members this project calls.
package iterators

import app.functions.IteratorSource

/** Iterates a source of any other kind by its runtime type; any other value is one element (null none). */
class ElementIterator(src: IteratorSource) : Iterator<Any?> by when (val s = src.source) {
    is Iterator<*> -> s
    is Array<*> -> s.iterator()
    is Iterable<*> -> s.iterator()
    is Sequence<*> -> s.iterator()
    else -> listOfNotNull(s).iterator()
}
