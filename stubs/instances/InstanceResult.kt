// Stand-in: only the members this project calls.
package instances

import com.facebook.react.bridge.ReactContext
import com.facebook.react.runtime.ReactInstance

class InstanceResult(@JvmField val instance: ReactInstance, @JvmField val context: ReactContext, @JvmField val forceResume: Boolean)
