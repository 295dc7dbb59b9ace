// Stand-in: only the members this project calls.
package androidx.fragment.app

import android.view.ViewGroup

/** Special-effects controller; a is its container. */
class l(@JvmField val a: ViewGroup)

/** a() marks the effect complete, letting the operation finish. */
class g_2(private val onComplete: Runnable) {
    fun a() = onComplete.run()
}
