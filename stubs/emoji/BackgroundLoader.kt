// Stand-in: only the members this project calls.
package emoji

import android.content.Context

class BackgroundLoader(@JvmField val context: Context)
