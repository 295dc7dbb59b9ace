// Stand-in for the expo modules: only the members this project calls.
package expo.modules.kotlin.sharedobjects

class SharedRefTypeConverter(@JvmField val type: Class<*>) {
    companion object {
        /** Descriptor of the referenced type. */
        fun a(c: SharedRefTypeConverter) = "SharedRef<${c.type.simpleName}>"
    }
}
