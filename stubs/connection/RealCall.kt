// Stand-in for the HTTP client's connection layer: only the members this project calls.
package connection

import app.dispatch.Exchange
import client.HttpClient
import client.Route
import http2.Http2Connection
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.ProtocolException
import java.net.Socket

class CallTimeout {
    @JvmField var active = true
    /**
     * Returns true on its first call; Okio's AsyncTimeout.exit returns true only when the timeout
     * fired.
     */
    fun exit() = active.also { active = false }
}

class RealCall(@JvmField val client: HttpClient) {
    @JvmField var timeoutEarlyExit = false
    @JvmField val timeout = CallTimeout()
    @JvmField var canceled = false
    @JvmField var exchange: Exchange? = null
    private var requestDone = false
    private var responseDone = false

    // Releases the exchange once request and response are both done; a clean finish counts as a success.
    fun messageDone(exchange: Exchange, requestDone: Boolean, responseDone: Boolean, e: IOException?): IOException? {
        if (exchange !== this.exchange) return e
        this.requestDone = this.requestDone || requestDone
        this.responseDone = this.responseDone || responseDone
        if (this.requestDone && this.responseDone) {
            this.exchange = null
            if (e == null) (exchange.delegate as RealConnection).successCount++
        }
        return e
    }
}

class ExchangeFinder {
    @JvmField val failures = mutableListOf<IOException>()
    fun trackFailure(e: IOException) {
        // Only stores e; OkHttp's trackFailure instead counts refused-stream, shutdown and other
        // failures.
        failures += e
    }
}

class RealConnection(s: Socket, @JvmField val route: Route, @JvmField val http2Connection: Http2Connection? = null) {
    @JvmField var socket: Socket? = s
    @JvmField var source: InputStream? = s.getInputStream()
    @JvmField var sink: OutputStream? = s.getOutputStream()
    @JvmField var noNewExchanges = false
    @JvmField var refusedStreamCount = 0
    @JvmField var routeFailureCount = 0
    @JvmField var successCount = 0

    @Synchronized fun noNewExchanges() {
        noNewExchanges = true
    }

    companion object {
        fun connectFailed(client: HttpClient, failedRoute: Route, failure: IOException) {
            // Only records the route; OkHttp also reports a non-direct proxy's failure to its
            // ProxySelector.
            client.failedRoutes += failedRoute
        }
    }
}

// Counts body bytes against contentLength (-1 = unknown) and reports the request done on close or failure.
class RequestBodySink(private val exchange: Exchange, private val delegate: OutputStream, private val contentLength: Long) : OutputStream() {
    private var written = 0L
    private var closed = false

    override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)
    override fun write(b: ByteArray, off: Int, len: Int) {
        check(!closed) { "closed" }
        if (contentLength != -1L && written + len > contentLength) throw ProtocolException("expected $contentLength bytes but received ${written + len}")
        try {
            delegate.write(b, off, len)
            written += len
        } catch (e: IOException) {
            throw exchange.finishExchange(false, true, e)!!
        }
    }
    override fun flush() = delegate.flush()
    override fun close() {
        if (closed) return
        closed = true
        if (contentLength != -1L && written < contentLength) throw ProtocolException("unexpected end of stream")
        try {
            // Only flushes delegate; OkHttp's RequestBodySink closes it here.
            delegate.flush()
        } catch (e: IOException) {
            throw exchange.finishExchange(false, true, e)!!
        }
        exchange.finishExchange(false, true, null)
    }
}

// The connection's streams handed to a web socket; closing them ends the exchange.
class WebSocketStreams(@JvmField val source: InputStream, @JvmField val sink: OutputStream, private val exchange: Exchange) : Closeable {
    override fun close() {
        exchange.finishExchange(true, true, null)
    }
}
