// Stand-in: only the members this project calls.
package lambdas

fun interface Producer<T> {
    fun invoke(): T
}
