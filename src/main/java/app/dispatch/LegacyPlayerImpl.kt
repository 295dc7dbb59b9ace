package app.dispatch

import analytics.AnalyticsCollector
import common.Period
import concurrent.FutureCallback
import player.PlayerImpl
import util.Log

/** The legacy player: its analytics collector tracks periods with a [LegacyPeriod]. */
class LegacyPlayerImpl(player: PlayerImpl) {
    @JvmField val analyticsCollector = AnalyticsCollector(player, LegacyPeriod())
}

/** Scratch period of the legacy timeline. */
class LegacyPeriod : Period()

fun interface SurfaceTask {
    fun run()
}

/** Kind 1: logs a failed custom command [action]. */
class CommandCallback(val action: String, val kind: Int) : FutureCallback {
    override fun onSuccess(result: Any?) {}

    override fun onFailure(t: Throwable) = Log.w("MCImplBase", "custom command $action produced an error: ${t.message}")
}
