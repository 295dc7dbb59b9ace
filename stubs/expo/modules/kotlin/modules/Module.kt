// Stand-in for the expo modules: only the members this project calls.
package expo.modules.kotlin.modules

abstract class Module {
    abstract val name: String

    abstract fun definition(): Any?

    companion object {
        fun a(module: Module) = module.definition()
    }
}
