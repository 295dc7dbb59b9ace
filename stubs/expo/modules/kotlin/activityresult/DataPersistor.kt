// Stand-in for the expo modules: only the members this project calls.
package expo.modules.kotlin.activityresult

import android.content.Context

class DataPersistor(@JvmField val context: Context) {
    companion object {
        /** Preferences that persist activity-result data. */
        fun a(p: DataPersistor) = p.context.getSharedPreferences("expo.modules.kotlin.PersistentDataManager", Context.MODE_PRIVATE)
    }
}
