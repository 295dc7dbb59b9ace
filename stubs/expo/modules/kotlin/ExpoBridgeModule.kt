// Stand-in for the expo modules: only the members this project calls.
package expo.modules.kotlin

import expo.modules.kotlin.modules.Module

class ExpoBridgeModule(@JvmField val modules: List<Module>) {
    companion object {
        /** Registry of the modules by name. */
        fun a(bridge: ExpoBridgeModule) = bridge.modules.associateBy { it.name }
    }
}

class ModuleHolder(@JvmField val module: Module) {
    companion object {
        fun a(holder: ModuleHolder) = holder.module.name
    }
}
