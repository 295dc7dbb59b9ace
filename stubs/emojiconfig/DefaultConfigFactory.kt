// Stand-in: only the members this project calls.
package emojiconfig

import android.content.Context
import android.content.Intent
import metadata.FontRequestMetadataLoader
import metadata.MetadataRepoLoader

class FontRequestConfig(@JvmField val metadataLoader: MetadataRepoLoader?)

object DefaultConfigFactory {
    /** The config for the device's emoji font provider, or null when there is none. */
    fun create(context: Context): FontRequestConfig? =
        context.packageManager.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
            .firstOrNull()?.providerInfo?.let { FontRequestConfig(FontRequestMetadataLoader(context, it.authority)) }
}
