// Stand-in for the expo modules: only the members this project calls.
package expo.modules.kotlin.types

class AnyType(@JvmField val type: Class<*>) {
    companion object {
        /** Converter that casts a value to this type. */
        fun a(t: AnyType): (Any?) -> Any? = { t.type.cast(it) }
    }
}

class TypeConverterComponent(@JvmField val type: AnyType) {
    companion object {
        fun a(c: TypeConverterComponent) = AnyType.a(c.type)
    }
}
