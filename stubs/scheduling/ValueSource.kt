// Stand-in: only the members this project calls.
package scheduling

fun interface ValueSource<T> {
    fun get(): T
}
