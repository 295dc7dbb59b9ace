// Stand-in for the expo modules: only the members this project calls.
package expo.modules.av.player

/** Player state; [b] sends the current status to the listener. */
class PlayerData(private val listener: (Map<String, Any?>) -> Unit) {
    @JvmField var positionMillis = 0L
    @JvmField var isPlaying = false

    companion object {
        fun b(p: PlayerData) = p.listener(mapOf("positionMillis" to p.positionMillis, "isPlaying" to p.isPlaying))
    }
}
