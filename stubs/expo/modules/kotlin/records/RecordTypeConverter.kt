// Stand-in for the expo modules: only the members this project calls.
package expo.modules.kotlin.records

import java.lang.reflect.Modifier

class RecordTypeConverter(@JvmField val type: Class<*>) {
    companion object {
        /** Names of the record's instance fields. */
        fun a(c: RecordTypeConverter) = c.type.declaredFields.filterNot { Modifier.isStatic(it.modifiers) }.map { it.name }
    }
}
