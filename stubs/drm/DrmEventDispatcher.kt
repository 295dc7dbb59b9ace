// Stand-in: only the members this project calls.
package drm

import source.MediaPeriodId

class DrmEventDispatcher(@JvmField val windowIndex: Int, @JvmField val mediaPeriodId: MediaPeriodId?)
