// Stand-in: only the members this project calls.
package events

class SourceEventDispatcher(@JvmField val windowIndex: Int, @JvmField val mediaPeriodId: Any?)
