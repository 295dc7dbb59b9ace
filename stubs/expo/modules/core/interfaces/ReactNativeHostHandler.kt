// Stand-in: only the members this project calls.
package expo.modules.core.interfaces

/** Overrides a host value; null keeps the host's own. */
interface ReactNativeHostHandler {
    fun getJSBundleFile(): String? = null

    fun getBundleAssetName(): String? = null

    fun getUseDeveloperSupport(): Boolean? = null
}
