// Stand-in: only the members this project calls.
package com.facebook.react.devsupport

import android.view.View
import com.facebook.react.uimanager.T_2
import instance.InstanceManager

/** Dev helper; a.s.a() is the current activity. */
class u_2(@JvmField val a: InstanceManager)

/** Kind 1: a click notifies [target]. */
class d_2(val kind: Int, val target: T_2?) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 1) target?.a()
    }
}
