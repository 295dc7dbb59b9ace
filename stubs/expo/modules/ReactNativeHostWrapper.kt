// Stand-in: only the members this project calls.
package expo.modules

import expo.modules.core.interfaces.ReactNativeHostHandler

class ReactNativeHostWrapper : ReactNativeHostWrapperBase() {
    companion object {
        fun e(h: ReactNativeHostHandler) = h.getUseDeveloperSupport()
    }
}
