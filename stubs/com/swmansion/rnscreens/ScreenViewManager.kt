// Stand-in: only the members this project calls.
package com.swmansion.rnscreens

import com.facebook.react.bridge.ReadableArray

class ScreenViewManager {
    companion object {
        fun a(array: ReadableArray, index: Int) = array.get(index)
    }
}
