// Stand-in for the legacy session library: only the members this project calls.
package legacy

import android.media.session.MediaSession

class MediaSessionPlatform(val mediaSession: MediaSession)
