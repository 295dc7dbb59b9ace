// Stand-in for the expo modules: only the members this project calls.
package expo.modules.kotlin.objects

class ObjectDefinitionBuilder {
    companion object {
        /** Constants map built from the pairs. */
        fun a(pairs: Array<out Pair<*, *>>) = pairs.toMap()
    }
}
