/*
 * Tests Exchange through two unrelated ways of building it. One is a playback-clock form built
 * with a listener and a Clock that reads the mutable now field. The other is an HTTP form built on
 * a RealConnection whose socket is connected to a loopback ServerSocket. The clock tests set now,
 * attach renderers and read position, parameters and the silence flag. The HTTP tests write
 * requests, have the accepted peer socket answer with raw bytes, and inspect the connection's
 * counters and the client's failed-route set. Each test instance opens its own server, client and
 * peer sockets in field initializers, and close releases them after every test.
 */
package app.dispatch

import android.content.ContextWrapper
import audio.AudioRendererClock
import client.*
import common.PlaybackParameters
import connection.*
import http.Http1ExchangeCodec
import http2.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.*
import util.Clock
import java.io.*
import java.net.*

@RunWith(RobolectricTestRunner::class)
class ExchangeTest {
    // Time read by the Clock lambda in clock(); tests assign it before each call, so elapsed time
    // is set by the test rather than taken from the wall clock.
    private var now = 0L
    private fun clock() = Exchange(null as PlaybackParametersListener?, Clock { now })
    private fun renderer(c: MediaClock?) = Renderer { c }

    // Port 0 lets the OS pick a free port, and a backlog of 1 is enough for the single client. The
    // client must connect before accept runs on the next line but one, because accept blocks until
    // a connection is queued.
    private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    private val client = Socket(server.inetAddress, server.localPort)
    // A 9000 ms read timeout makes a peer read fail rather than hang when the exchange never
    // writes.
    private val peer = server.accept().apply { soTimeout = 9000 }
    private val http = HttpClient()
    private val call = RealCall(http)
    // Builds an HTTP/1 exchange on the shared client socket and registers it as the call's current
    // exchange. The optional Http2Connection goes only to RealConnection, which the failure tests
    // use to tell HTTP/2 connections from HTTP/1 ones.
    private fun exchange(h2: Http2Connection? = null): Exchange {
        val conn = RealConnection(client, Route(server.localSocketAddress as InetSocketAddress), h2)
        return Exchange(call, ExchangeFinder(), Http1ExchangeCodec(conn)).also { call.exchange = it }
    }
    // Connection state is reached through the exchange's delegate, cast to RealConnection.
    private val Exchange.conn get() = delegate as RealConnection

    // Closes the accepted peer first, then the client, then the listening server.
    @After fun close() = listOf(peer, client, server).forEach { it.close() }

    // Sets speed 2 at now 2, ticks to 3 and expects the standalone clock to report 4000. Once a
    // renderer with its own clock is attached and usesOwnerClock is cleared, that clock's 77 is
    // returned instead.
    @Test fun positionFromStandaloneThenRendererClock() {
        val ex = clock()
        now = 2
        ex.setPlaybackParameters(PlaybackParameters(2f))
        now = 3
        assertEquals(4000L, ex.getPositionUs())
        ex.enableRenderer(renderer(AudioRendererClock().apply { positionUs = 77 }))
        ex.usesOwnerClock = false
        assertEquals(77L, ex.getPositionUs())
    }

    // Parameters set before attachment are pushed to the newly attached audio clock. A request of
    // 20 then comes back as 8 from both the exchange and its owner StandaloneMediaClock, so the
    // attached clock's answer is what gets stored. An Exchange can itself serve as a renderer's
    // clock, and the third constructor accepts the legacy listener and Clock types.
    @Test fun parametersGoThroughAttachedClockAndMirror() {
        val ex = clock()
        ex.setPlaybackParameters(PlaybackParameters(3f))
        assertEquals(PlaybackParameters(3f), ex.getPlaybackParameters())
        val audio = AudioRendererClock()
        ex.enableRenderer(renderer(audio))
        assertEquals(PlaybackParameters(3f), audio.getPlaybackParameters())
        ex.setPlaybackParameters(PlaybackParameters(20f))
        assertEquals(PlaybackParameters(8f), ex.getPlaybackParameters())
        assertEquals(PlaybackParameters(8f), (ex.owner as StandaloneMediaClock).parameters)
        val generic = clock()
        clock().apply { setPlaybackParameters(PlaybackParameters(2f)) }.enableRenderer(renderer(generic))
        assertEquals(PlaybackParameters(2f), generic.getPlaybackParameters())
        val legacy = Exchange(null as ParametersListener?, null as exoplayer.Clock?)
        legacy.setPlaybackParameters(PlaybackParams(1.5f))
        assertEquals(PlaybackParams(1.5f), legacy.getPlaybackParams())
    }

    // The flag is read from the renderer clock once usesOwnerClock is false. The second read
    // returns false, so reading consumes the flag.
    @Test fun skippedSilence() {
        val ex = clock()
        assertFalse(ex.hasSkippedSilenceSinceLastCall())
        ex.enableRenderer(renderer(AudioRendererClock().apply { skippedSilence = true }))
        ex.usesOwnerClock = false
        assertTrue(ex.hasSkippedSilenceSinceLastCall())
        assertFalse(ex.hasSkippedSilenceSinceLastCall())
    }

    // A renderer without a clock leaves delegate null, and enabling the same clock twice is
    // accepted. A second, distinct clock throws ExoPlaybackException with errorCode 1000.
    @Test fun enableRendererClock() {
        val ex = clock()
        ex.enableRenderer(renderer(null))
        assertNull(ex.delegate)
        val audio = AudioRendererClock()
        ex.enableRenderer(renderer(audio))
        ex.enableRenderer(renderer(audio))
        assertSame(audio, ex.delegate)
        val e = assertThrows(ExoPlaybackException::class.java) { ex.enableRenderer(renderer(AudioRendererClock())) }
        assertEquals(1000, e.errorCode)
    }

    // Passing a ContextWrapper stores the application context, not the wrapper, as owner.
    @Test fun kind1KeepsApplicationContextOnly() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, Exchange(ContextWrapper(app), null).owner)
    }

    // The peer reads exactly the length of the expected request: request line, Host,
    // Content-Length and body. It then answers 201 with one header. readResponseHeaders(false)
    // parses this into a builder linked back to this exchange. finishExchange(true, false, null)
    // returns null, detaches the exchange from the call and counts one success on the connection.
    @Test fun httpExchangeSendsRequestAndReadsHeaders() {
        val ex = exchange()
        ex.openRequestBody(Request("POST", URI("http://h:1/p?q=1"), RequestBody("hi".toByteArray())), false).use { it.write("hi".toByteArray()) }
        val sent = "POST /p?q=1 HTTP/1.1\r\nHost: h:1\r\nContent-Length: 2\r\n\r\nhi"
        assertEquals(sent, String(peer.getInputStream().readNBytes(sent.length)))
        peer.getOutputStream().write("HTTP/1.1 201 Created\r\nA: b\r\n\r\n".toByteArray())
        val rb = ex.readResponseHeaders(false)!!
        assertEquals(201, rb.code)
        assertEquals(listOf("A" to "b"), rb.headers)
        assertSame(ex, rb.exchange)
        assertNull(ex.finishExchange(true, false, null))
        assertNull(call.exchange)
        assertEquals(1, ex.conn.successCount)
    }

    // Shutting down the peer's output makes the header read reach end of stream. Before the
    // EOFException is rethrown, the exchange is marked failed, the connection stops taking new
    // exchanges and its route joins the client's failed routes.
    @Test fun readFailureRecordedThenRethrown() {
        val ex = exchange()
        peer.shutdownOutput()
        assertThrows(EOFException::class.java) { ex.readResponseHeaders(false) }
        assertTrue(ex.failed && ex.conn.noNewExchanges)
        assertEquals(setOf(ex.conn.route), http.failedRoutes)
    }

    // On an HTTP/2 connection the first reset with code 8 leaves the connection open, and the
    // second closes it to new exchanges. With the call canceled, code 9 and a plain IOException
    // leave it open, while code 2 counts one route failure. An HTTP/1 connection with a prior
    // success is closed to new exchanges without a route failure. ConnectionShutdownException on
    // HTTP/2 adds the shared route, so the set holds one entry.
    @Test fun trackFailureRules() {
        val ex = exchange(Http2Connection())
        ex.trackFailure(StreamResetException(8))
        assertFalse(ex.conn.noNewExchanges)
        ex.trackFailure(StreamResetException(8))
        assertTrue(ex.conn.noNewExchanges)
        val h2 = exchange(Http2Connection())
        call.canceled = true
        h2.trackFailure(StreamResetException(9))
        h2.trackFailure(IOException())
        assertFalse(h2.conn.noNewExchanges)
        h2.trackFailure(StreamResetException(2))
        assertEquals(1, h2.conn.routeFailureCount)
        val used = exchange().apply { conn.successCount = 1 }
        used.trackFailure(IOException())
        assertTrue(used.conn.noNewExchanges)
        assertEquals(0, used.conn.routeFailureCount)
        exchange(Http2Connection()).trackFailure(ConnectionShutdownException())
        assertEquals(1, http.failedRoutes.size)
    }

    // openStream resets the socket read timeout from 500 to 0, closes the connection to new
    // exchanges and exposes the connection's own source. A second call throws
    // IllegalStateException.
    @Test fun openStreamOnce() {
        val ex = exchange()
        client.soTimeout = 500
        val streams = ex.openStream()
        assertEquals(0, client.soTimeout)
        assertTrue(ex.conn.noNewExchanges)
        assertSame(ex.conn.source, streams.source)
        assertThrows(IllegalStateException::class.java) { ex.openStream() }
    }
}
