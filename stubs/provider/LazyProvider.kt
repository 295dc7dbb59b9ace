// Stand-in for the injection library: only the members this project calls.
package provider

class LazyProvider(var handler: Handler?) {
    var instance: Any? = NOT_PROVIDED

    /** Waits for the value; it is handed the value once one is provided. */
    fun interface Handler {
        fun handle(value: Any?)
    }

    companion object {
        val NOT_PROVIDED = Any()
    }
}
