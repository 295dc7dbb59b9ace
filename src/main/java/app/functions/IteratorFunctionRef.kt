/*
 * Supplies one shared function reference to ElementSource.iterator, so code that expects a
 * Function1 can turn any ElementSource into its iterator.
 */
package app.functions

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

class IteratorFunctionRef(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // p1 is the receiver; anything that is not an ElementSource fails the cast.
        return (p1 as ElementSource).iterator()
    }

    companion object {
        /**
         * Arity 1 counts the receiver as the only argument; signature is the JVM descriptor of
         * iterator().
         */
        val instance: IteratorFunctionRef = IteratorFunctionRef(
            1,
            ElementSource::class.java,
            "iterator",
            "iterator()Ljava/util/Iterator;",
            0
        )
    }
}
