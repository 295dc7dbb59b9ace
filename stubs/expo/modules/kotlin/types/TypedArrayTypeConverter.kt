// Stand-in: only the members this project calls.
package expo.modules.kotlin.types

import expo.modules.kotlin.jni.JavaScriptTypedArray

class TypedArrayTypeConverter {
    companion object {
        fun a(t: JavaScriptTypedArray) = t.bytes.copyOf()
    }
}
