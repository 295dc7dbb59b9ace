// Stand-in: only the members this project calls.
package expo.modules.kotlin.types

import expo.modules.kotlin.exception.CodedException
import kotlin.reflect.KClass

class TypeConverterCollection {
    companion object {
        // Keys one (class, converter) pair by the class name.
        fun a(p: Pair<KClass<*>, Any?>) = p.first.java.name to p.second

        fun b(e: CodedException) = CodedException("Type conversion failed: ${e.message}", e)
    }
}
