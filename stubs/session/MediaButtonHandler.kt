// Stand-in: only the members this project calls.
package session

class MediaControllerHolder

class MediaButtonHandler(@JvmField val session: MediaSessionImpl) {
    /** The pending single-tap play/pause task, if any. */
    @JvmField var pendingEvent: Runnable? = null
}

fun interface SessionUpdate {
    fun apply(player: PlayerWrapper?)
}

object SessionDispatcher {
    fun dispatch(player: PlayerWrapper?, update: SessionUpdate?) = update?.apply(player)
}
