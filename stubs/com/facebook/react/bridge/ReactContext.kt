// Stand-in: only the members this project calls.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.facebook.react.common.LifecycleState

open class ReactContext(base: Context? = null) : ContextWrapper(base) {
    @JvmField var lifecycleState = LifecycleState.BEFORE_CREATE

    fun onHostResume(activity: Activity?) {
        // activity is ignored; React Native keeps it.
        lifecycleState = LifecycleState.RESUMED
    }
}
