// Stand-in: only the members this project calls.
package listeners

import com.facebook.react.bridge.ReactContext

fun interface InitListener {
    fun onReactContextInitialized(context: ReactContext)
}
