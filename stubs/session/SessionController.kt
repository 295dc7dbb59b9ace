// Stand-in: only the members this project calls.
package session

import android.os.Looper

/** The media controller; its methods must run on the host's application looper. */
class SessionController(@JvmField val impl: ControllerInfo) {
    fun verifyApplicationThread() =
        check(Looper.myLooper() == impl.host.handler.looper) { "MediaController method is called from a wrong thread" }
}
