// Stand-in: only the members this project calls.
package legacysource

class LegacyLoadData(@JvmField val dataType: Int)

interface LegacySourceEventListener {
    fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: LegacyPeriodId?, loadData: LegacyLoadData?)
}
