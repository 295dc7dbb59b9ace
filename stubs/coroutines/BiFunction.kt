// Stand-in: only the members this project calls.
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

/** A suspend block with receiver A; as a Function2 it takes (receiver, continuation). */
@Suppress("UNCHECKED_CAST")
class BiFunction<A, B, R>(private val block: suspend A.() -> Unit) : kotlin.jvm.functions.Function2<A, B, R> {
    override fun invoke(a: A, b: B): R = (block as Function2<A, B, R>)(a, b)

    // The not-yet-started coroutine running the block on receiver, finishing into completion.
    fun create(receiver: Any?, completion: Continuation<*>): Continuation<Unit> =
        (block as suspend Any?.() -> Unit).createCoroutineUnintercepted(receiver, completion as Continuation<Unit>)
}
