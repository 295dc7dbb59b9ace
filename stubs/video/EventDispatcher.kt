// Stand-in: only the members this project calls.
package video

import player.ComponentListener

class EventDispatcher(@JvmField val listener: ComponentListener)
