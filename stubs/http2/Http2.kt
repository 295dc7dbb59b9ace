// Stand-in for the HTTP/2 layer: only the members this project calls.
package http2

import java.io.IOException

class Http2Connection

// errorCode 8 = refused stream, 9 = cancel.
class StreamResetException(@JvmField val errorCode: Int) : IOException("stream was reset: $errorCode")

class ConnectionShutdownException : IOException()
