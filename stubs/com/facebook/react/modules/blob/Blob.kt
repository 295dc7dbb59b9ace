// Stand-in for React Native's blob module: only the members this project calls.
package com.facebook.react.modules.blob

import com.facebook.react.bridge.ReactApplicationContext

class BlobModule {
    var collectorContext: ReactApplicationContext? = null
}

object BlobCollector {
    /** Installs the collector that frees [module]'s blobs for [context]. */
    fun a(context: ReactApplicationContext, module: BlobModule) { module.collectorContext = context }
}
