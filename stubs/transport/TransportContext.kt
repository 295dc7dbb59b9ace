// Stand-in: only the members this project calls.
package transport

class TransportContext(@JvmField val backendName: String?)

data class EventInternal(val payload: String, val metadata: Map<String, String> = emptyMap())
