// Stand-in: only the members this project calls.
package expo.modules.notifications

import android.os.Bundle

@Suppress("DEPRECATION")
fun a(b: Bundle): Map<String, Any?> = b.keySet().associateWith { b.get(it) }
