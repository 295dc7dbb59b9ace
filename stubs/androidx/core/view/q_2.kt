// Stand-in: only the members this project calls.
package androidx.core.view

import android.view.ViewGroup

/** Kind 1: the children of a ViewGroup; kind 4: the items of a list. */
class q_2(private val kind: Int, private val source: Any?) : Iterator<Any?> {
    private var i = 0

    override fun hasNext() = i < if (kind == 1) (source as ViewGroup).childCount else (source as List<*>).size

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        return if (kind == 1) (source as ViewGroup).getChildAt(i++) else (source as List<*>)[i++]
    }
}
