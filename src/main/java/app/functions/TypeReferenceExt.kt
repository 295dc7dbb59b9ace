/*
 * Builds a readable Kotlin-style name for a reflected type reference, adds its type arguments by
 * recursion, and appends a question mark when the type is nullable; primitives inside the
 * arguments always show as their wrapper classes.
 */
package app.functions

import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KClass
import kotlin.reflect.KVariance

/** Renders the type as "Class<args>?"; primitives may show as their wrapper, arrays by Kotlin name. */
internal fun TypeReference.asString(convertPrimitiveToWrapper: Boolean): String {
    val c = (classifier as? KClass<*>)?.java
    val name = when {
        c == null -> classifier.toString()
        // A primitive component gives a name such as kotlin.IntArray (int gives the simple name
        // Int); any other component gives an empty middle part, so plain kotlin.Array.
        c.isArray -> "kotlin." + (c.componentType.takeIf { it.isPrimitive }?.kotlin?.simpleName ?: "") + "Array"
        // With the flag set, Int becomes java.lang.Integer instead of int.
        convertPrimitiveToWrapper && c.isPrimitive -> (classifier as KClass<*>).javaObjectType.name
        else -> c.name
    }
    val args = if (arguments.isEmpty()) "" else arguments.joinToString(", ", "<", ">") {
        val t = it.type
        val s = (t as? TypeReference)?.asString(true) ?: t.toString()
        // A null variance is a star projection, so only * is shown and the type itself is dropped.
        when (it.variance) {
            null -> "*"
            KVariance.INVARIANT -> s
            KVariance.IN -> "in $s"
            KVariance.OUT -> "out $s"
        }
    }
    return name + args + if (isMarkedNullable) "?" else ""
}
