// Stand-in for the expo modules: only the members this project calls.
package expo.modules.easclient

import android.content.Context
import java.util.UUID

class EASClientID(@JvmField val context: Context) {
    companion object {
        /** The stored client id, or a new random one, persisted. */
        fun a(id: EASClientID): String {
            val prefs = id.context.getSharedPreferences("dev.expo.EASSharedPreferences", Context.MODE_PRIVATE)
            return prefs.getString("eas-client-id", null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("eas-client-id", it).commit() }
        }
    }
}
