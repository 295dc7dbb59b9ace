// Stand-in for the injection library: only the members this project calls.
package provider

class LazyProvider(var handler: Any?) {
    var instance: Any? = NOT_PROVIDED

    companion object {
        val NOT_PROVIDED = Any()
    }
}
