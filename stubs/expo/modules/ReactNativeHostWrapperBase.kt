// Stand-in: only the members this project calls.
package expo.modules

import expo.modules.core.interfaces.ReactNativeHostHandler

open class ReactNativeHostWrapperBase {
    companion object {
        fun b(h: ReactNativeHostHandler) = h.getJSBundleFile()

        fun c(h: ReactNativeHostHandler) = h.getBundleAssetName()
    }
}
