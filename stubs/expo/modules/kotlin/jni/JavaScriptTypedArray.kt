// Stand-in: only the members this project calls.
package expo.modules.kotlin.jni

class JavaScriptTypedArray(@JvmField val bytes: ByteArray)
