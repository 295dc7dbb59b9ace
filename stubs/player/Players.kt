// Stand-in: only the members this project calls.
package player

class DecoderReuseEvaluation(@JvmField val result: Int)

class MediaSourceList(@JvmField val eventListener: Any?)

class ForwardingEventListener(@JvmField val owner: MediaSourceList)
