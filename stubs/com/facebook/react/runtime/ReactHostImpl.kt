// Stand-in: only the members this project calls.
package com.facebook.react.runtime

import android.app.Activity
import android.util.Log
import com.facebook.react.common.LifecycleState
import listeners.InitListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

class ReactHostImpl {
    @JvmField val n = AtomicReference<Activity?>()
    @JvmField val q = ReactLifecycleStateManager()
    @JvmField val u = CopyOnWriteArrayList<InitListener>()

    fun h(method: String, message: String) = Log.d("ReactHost", "$method: $message")
}

class ReactLifecycleStateManager {
    @JvmField var state: LifecycleState? = LifecycleState.BEFORE_CREATE
    @JvmField val tracker = BridgelessReactStateTracker()
}

class BridgelessReactStateTracker {
    fun c(state: String) = Log.d("BridgelessReact", state)
}

class ReactInstance
