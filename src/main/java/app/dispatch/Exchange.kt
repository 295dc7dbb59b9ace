/*
 * Puts a media clock wrapper and an HTTP exchange in one class whose shared fields change meaning
 * with kind. For the clock kinds, owner is a StandaloneMediaClock and delegate becomes a
 * renderer's clock once enableRenderer accepts one; parameter writes go to that clock first and
 * the standalone clock gets the value it reports. For kind 2, owner is the call, finder the
 * exchange finder and connectionPool the codec. I/O failures from reading headers or finishing go
 * through trackFailure, which updates the connection's failure counters, before messageDone
 * reports back to the call.
 */
package app.dispatch

import android.content.Context
import client.Request
import client.ResponseBuilder
import common.PlaybackParameters
import connection.ExchangeFinder
import connection.RealCall
import connection.RealConnection
import connection.RequestBodySink
import connection.WebSocketStreams
import http.ExchangeCodec
import http2.ConnectionShutdownException
import http2.StreamResetException
import player.ExoPlaybackException
import player.PlaybackParametersListener
import player.Renderer
import player.StandaloneMediaClock
import util.Clock
import video.VideoFrameReleaseControl
import java.io.IOException
import java.net.SocketException
import exoplayer.Clock as LegacyClock
import exoplayer.MediaClock as LegacyMediaClock
import player.MediaClock as PlayerMediaClock

// The role of an instance is chosen by [kind]: kinds 0 and 3 are media clocks that fall back to a
// standalone clock, kind 1 keeps an application context and a frame release control, kind 2 drives
// a single HTTP exchange.
class Exchange : LegacyMediaClock, PlayerMediaClock {
	/**
	 * The ExchangeFinder for kind 2, the parameters listener for kinds 0 and 3, and the frame
	 * release control for kind 1.
	 */
	@JvmField
	val finder: Any?
	@JvmField
	val owner: Any?
	@JvmField
	var delegate: Any? = null

	@JvmField
	val kind: Int
	/**
	 * True for kinds 0 and 3, so getPositionUs reads the standalone clock; openRequestBody reuses
	 * it to hold the duplex flag.
	 */
	@JvmField
	var usesOwnerClock = false
	/**
	 * The ExchangeCodec for kind 2; enableRenderer replaces it with the renderer.
	 */
	@JvmField
	var connectionPool: Any? = null
	/**
	 * Set by trackFailure and never cleared here.
	 */
	@JvmField
	var failed = false

	/**
	 * For kind 2, delegate starts as the codec's connection.
	 */
	constructor(owner: RealCall, finder: ExchangeFinder, delegate: ExchangeCodec) {
		kind = 2
		this.owner = owner
		this.finder = finder
		connectionPool = delegate
		this.delegate = delegate.connection()
	}

	constructor(owner: ParametersListener?, delegate: LegacyClock?) {
		kind = 0
		finder = owner
		this.owner = StandaloneMediaClock(delegate)
		usesOwnerClock = true
	}

	constructor(owner: PlaybackParametersListener?, finder: Clock?) {
		kind = 3
		this.finder = owner
		this.owner = StandaloneMediaClock(finder)
		usesOwnerClock = true
	}

	/**
	 * Kind 1 keeps the application context rather than the given context, and uses Clock.DEFAULT
	 * as delegate.
	 */
	constructor(owner: Context, finder: VideoFrameReleaseControl?) {
		kind = 1
		this.owner = owner.applicationContext
		this.finder = finder
		delegate = Clock.DEFAULT
	}

	/**
	 * While usesOwnerClock is set, the standalone clock's position is returned and delegate is
	 * ignored.
	 */
	override fun getPositionUs(): Long {
		if (usesOwnerClock) {
			return (owner as StandaloneMediaClock).getPositionUs()
		}
		return when (kind) {
			0 -> (delegate as LegacyMediaClock).getPositionUs()
			else -> (delegate as PlayerMediaClock).getPositionUs()
		}
	}

	/**
	 * A renderer clock may adjust the requested parameters; the value it reports back is what the
	 * standalone clock gets, so both stay in step.
	 */
	override fun setPlaybackParameters(playbackParameters: PlaybackParameters?) {
		var parameters = playbackParameters
		val mediaClock = delegate as PlayerMediaClock?
		if (mediaClock != null) {
			mediaClock.setPlaybackParameters(parameters)
			parameters = mediaClock.getPlaybackParameters()
		}
		(owner as StandaloneMediaClock).setPlaybackParameters(parameters)
	}

	@Throws(SocketException::class)
	fun openStream(): WebSocketStreams {
		val realCall = owner as RealCall
		// A second openStream on the same call fails this check, since the flag is set just below.
		check(!realCall.timeoutEarlyExit) { "Check failed." }
		realCall.timeoutEarlyExit = true
		// Exiting the call timeout and setting the socket timeout to 0 leave the stream open with
		// no read deadline; the connection then takes no new exchanges.
		realCall.timeout.exit()
		val connection = (connectionPool as ExchangeCodec).connection()
		val socket = connection.socket!!
		val source = connection.source!!
		val sink = connection.sink!!
		socket.soTimeout = 0
		connection.noNewExchanges()
		return WebSocketStreams(source, sink, this)
	}

	fun openRequestBody(request: Request, duplex: Boolean): RequestBodySink {
		// usesOwnerClock is reused here to record whether the body is duplex.
		usesOwnerClock = duplex
		val body = request.body!!
		// The body's content length goes to both the codec and the returned sink.
		val contentLength = body.contentLength()
		val sink = (connectionPool as ExchangeCodec).createRequestBody(request, contentLength)
		return RequestBodySink(this, sink, contentLength)
	}

	fun trackFailure(e: IOException) {
		failed = true
		(finder as ExchangeFinder).trackFailure(e)
		val connection = (connectionPool as ExchangeCodec).connection()
		val realCall = owner as RealCall
		// The counters are changed while holding the connection's monitor.
		synchronized(connection) {
			if (e is StreamResetException) {
				// A reset with code 8 is tolerated once: refusedStreamCount going from 0 to 1
				// keeps the connection, while 1 to 2 or more stops new exchanges and counts a
				// route failure.
				if (e.errorCode == 8) {
					val refused = connection.refusedStreamCount + 1
					connection.refusedStreamCount = refused
					if (refused > 1) {
						connection.noNewExchanges = true
						connection.routeFailureCount++
					}
				} else if (e.errorCode != 9 || !realCall.canceled) {
					connection.noNewExchanges = true
					connection.routeFailureCount++
				}
			} else if (connection.http2Connection == null || e is ConnectionShutdownException) {
				connection.noNewExchanges = true
				if (connection.successCount == 0) {
					RealConnection.connectFailed(realCall.client, connection.route, e)
					connection.routeFailureCount++
				}
			}
		}
	}

	@Throws(ExoPlaybackException::class)
	fun enableRenderer(renderer: Renderer) {
		// A renderer without its own clock leaves delegate unchanged, and enabling the same clock
		// again does nothing.
		val mediaClock = renderer.getMediaClock() ?: return
		val currentClock = delegate as PlayerMediaClock?
		if (mediaClock === currentClock) {
			return
		}
		if (currentClock != null) {
			// Only one renderer clock may be active; a different second one throws.
			throw ExoPlaybackException(2, IllegalStateException("Multiple renderer media clocks enabled."), 1000)
		}
		this.delegate = mediaClock
		this.connectionPool = renderer
		// The new clock starts with the standalone clock's current parameters.
		val parameters = (owner as StandaloneMediaClock).parameters as PlaybackParameters?
		mediaClock.setPlaybackParameters(parameters)
	}

	override fun setPlaybackParameters(playbackParameters: PlaybackParams?) {
		var parameters = playbackParameters
		val mediaClock = delegate as LegacyMediaClock?
		if (mediaClock != null) {
			mediaClock.setPlaybackParameters(parameters)
			parameters = mediaClock.getPlaybackParams()
		}
		(owner as StandaloneMediaClock).setPlaybackParameters(parameters)
	}

	fun finishExchange(responseDone: Boolean, requestDone: Boolean, e: IOException?): IOException? {
		val realCall = owner as RealCall
		if (e != null) {
			// A failure is tracked before the call is told the message is done.
			trackFailure(e)
		}
		return realCall.messageDone(this, requestDone, responseDone, e)
	}

	override fun getPlaybackParams(): PlaybackParams? {
		val mediaClock = delegate as LegacyMediaClock?
		if (mediaClock != null) {
			return mediaClock.getPlaybackParams()
		}
		return (owner as StandaloneMediaClock).parameters as PlaybackParams?
	}

	fun readResponseHeaders(expectContinue: Boolean): ResponseBuilder? {
		return try {
			val builder = (connectionPool as ExchangeCodec).readResponseHeaders(expectContinue)
			if (builder != null) {
				builder.exchange = this
			}
			builder
		} catch (e: IOException) {
			trackFailure(e)
			throw e
		}
	}

	override fun hasSkippedSilenceSinceLastCall(): Boolean {
		// Clock kinds using the standalone clock report no skipped silence.
		return if (usesOwnerClock) {
			false
		} else {
			(delegate as PlayerMediaClock).hasSkippedSilenceSinceLastCall()
		}
	}

	/**
	 * Returns the renderer clock's parameters when one is enabled, otherwise the standalone
	 * clock's.
	 */
	override fun getPlaybackParameters(): PlaybackParameters? {
		val mediaClock = delegate as PlayerMediaClock?
		if (mediaClock != null) {
			return mediaClock.getPlaybackParameters()
		}
		return (owner as StandaloneMediaClock).parameters as PlaybackParameters?
	}
}
