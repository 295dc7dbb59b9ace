// Stand-in: only the members this project calls.
package expo.modules.audio.service

import android.media.session.PlaybackState
import media.Session

class AudioControlsService {
    companion object {
        fun f(s: Session) { s.active = true }

        fun i(s: Session) { s.active = false; s.released = true }

        fun d(s: Session) { s.state = PlaybackState.STATE_PLAYING }

        fun h(s: Session) { s.state = PlaybackState.STATE_PAUSED }

        fun g(s: Session) { s.state = PlaybackState.STATE_STOPPED }
    }
}
