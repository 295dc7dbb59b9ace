// Stand-in for the functions library: only the members this project calls.
package functions

interface Producer<out T> {
    fun invoke(): T
}
