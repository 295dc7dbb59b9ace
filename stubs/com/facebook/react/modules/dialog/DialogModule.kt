// Stand-in: only the members this project calls.
package com.facebook.react.modules.dialog

import android.os.Bundle
import com.facebook.react.bridge.Callback
import dialogs.FragmentManagerHelper

class DialogModule {
    companion object {
        /** Shows the alert described by [args]; nothing without a helper. */
        fun a(helper: FragmentManagerHelper?, args: Bundle?, callback: Callback?) = helper?.showNewAlert(args ?: Bundle.EMPTY, callback)
    }
}
