// Stand-in for the expo modules: only the members this project calls.
package expo.modules.manifests.core

import org.json.JSONObject

class Manifest(@JvmField val json: JSONObject) {
    companion object {
        /** The manifest's extra config, or null. */
        fun a(m: Manifest): JSONObject? = m.json.optJSONObject("extra")
    }
}
