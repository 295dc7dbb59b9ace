// Stand-in: only the members this project calls.
package expo.modules.kotlin.exception

class EnumNoSuchValueException {
    companion object {
        // One enum constant as listed in the message.
        fun a(e: Enum<*>) = "'${e.name}'"
    }
}
