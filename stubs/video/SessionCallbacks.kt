// Stand-in for the video library: only the members this project calls.
package video

import app.dispatch.PlayerComponentListener

class SessionCallbacks(val componentListener: PlayerComponentListener)

/** A video-size change payload. */
class SessionCommandResult(val width: Int, val height: Int)
