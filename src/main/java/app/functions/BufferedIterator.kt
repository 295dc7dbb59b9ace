package app.functions

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

/**
 * Sequence-builder iterator: the block runs as a coroutine with this as its receiver (yield scope)
 * and completion; T1 is the element type, T2 the block's result type.
 */
class BufferedIterator<T1, T2> : Iterator<T1>, Continuation<T2> {
    var continuation: Continuation<Unit>? = null
    private var ready = false
    private var done = false
    private var value: T1? = null

    override val context: CoroutineContext get() = EmptyCoroutineContext

    override fun hasNext(): Boolean {
        while (!ready && !done) continuation!!.also { continuation = null }.resume(Unit)
        return ready
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): T1 {
        if (!hasNext()) throw NoSuchElementException()
        ready = false
        return value as T1
    }

    suspend fun yield(element: T1) {
        value = element
        ready = true
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation = it; COROUTINE_SUSPENDED }
    }

    // The block finished: a failure is rethrown to the caller of hasNext.
    override fun resumeWith(result: Result<T2>) {
        result.getOrThrow()
        done = true
    }
}
