// Stand-in: only the members this project calls.
package instance

import android.app.Activity
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.common.LifecycleState

fun interface ContextInitializedListener {
    fun onReactContextInitialized(context: BridgeReactContext?)
}

class CurrentActivityHolder {
    @JvmField var activity: Activity? = null

    fun a(): Activity? = activity
}

class InstanceManager {
    @JvmField var lifecycleState: LifecycleState? = LifecycleState.BEFORE_CREATE
    @JvmField val s = CurrentActivityHolder()
    @JvmField var currentReactContext: BridgeReactContext? = null

    /** Resumes the current context with the current activity. */
    fun moveToResumedLifecycleState(force: Boolean) {
        // Ignores force; React Native calls onHostResume only when forced or not yet resumed.
        currentReactContext?.onHostResume(s.a())
        lifecycleState = LifecycleState.RESUMED
    }
}
