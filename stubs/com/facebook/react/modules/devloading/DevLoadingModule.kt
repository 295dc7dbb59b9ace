// Stand-in for React Native's dev-loading module: only the members this project calls.
package com.facebook.react.modules.devloading

class DevLoadingModule {
    var message: String? = null

    companion object {
        fun a(module: DevLoadingModule, message: String) { module.message = message }
    }
}
