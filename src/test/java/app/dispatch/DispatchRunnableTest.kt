/*
 * Robolectric tests for DispatchRunnable, which chooses an action by opcode and applies it to a
 * target with a payload. Each test builds a real target, runs one or more opcodes and checks the
 * target's state or the events gathered in got. The shared player records each listener event as a
 * pair of flag and payload, so tests compare got with the expected events in order.
 */
package app.dispatch

import analytics.*
import android.content.Intent
import android.graphics.*
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.*
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.media3.ui.PlayerView
import cache.*
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.blob.BlobModule
import com.facebook.react.modules.devloading.DevLoadingModule
import common.*
import drm.*
import exoplayer.*
import extractor.UnseekableSeekMap
import fonts.FontCallback
import futures.*
import images.ImageLoader
import inject.ProviderValue
import legacy.MediaSessionPlatform
import mediasource.MediaPeriodKey
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import provider.LazyProvider
import renderer.*
import result.ResultFuture
import session.*
import source.MediaPeriodLoader
import support.*
import surface.SurfaceHolderImpl
import texture.SurfaceTextureHolder
import utils.ValueConsumer
import video.*
import app.dispatch.Timeline
import player.PlayerImpl as Engine

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val got = ArrayList<Any?>()
    /**
     * The player starts on an empty timeline, so a later non-empty one counts as a timeline
     * change.
     */
    private val player = PlayerImpl(info(Timeline(), 0), Engine().analyticsCollector)
        .apply { listeners.listeners += PlayerEventListener { f, v -> got += f to v } }
    /**
     * One period, a, starting 5 000 000 µs into its window; discontinuity positions are derived
     * from this offset.
     */
    private val c1 = Timeline(mapOf("a" to 5_000_000L))
    private val state = RendererState(player.eventDispatcher)
    private val cb = SessionCallbacks(PlayerComponentListener(player))

    private fun run(op: Int, target: Any?, arg: Any?) = DispatchRunnable(op, target, arg).run()
    /**
     * Every info plays period a; start becomes the discontinuity start position in µs.
     */
    private fun info(t: Timeline, start: Long) = PlaybackInfo(t, MediaPeriodKey("a"), 0, start)

    @Test fun constructorRunsSessionTaskAsOp8() {
        // The three-argument constructor is expected to set opcode 8 and run the session task.
        val r = DispatchRunnable(MediaSessionImpl(ctx), ControllerInfoHolder(), Runnable { got += 8 })
        r.run()
        assertEquals(listOf(8, 8), listOf(r.opcode, got[0]))
    }

    @Test fun op0AppliesBatchOnceAllAcksAreIn() {
        // Two acknowledgements are pending, so the first update, which carries one, must only be
        // held; the second completes the batch.
        player.pendingOperationAcks = 2
        player.mediaSourceHolders += listOf(MediaSourceHolder(Timeline()), MediaSourceHolder(Timeline()))
        val update = info(PlaylistTimeline(arrayOf(c1, Timeline())), 2_000_000)
        // The discontinuity, reason 3, arrives with the first update and must survive until the
        // batch is applied.
        run(0, player, PlayerUpdate(update, 1, true, 3))
        assertTrue(got.isEmpty())
        run(0, player, PlayerUpdate(update, 1))
        // The playlist's child timelines replace the holders' timelines in order.
        assertSame(c1, player.mediaSourceHolders[0].timeline)
        assertSame(update, player.playbackInfo)
        // The expected 7 000 000 is the update's start of 2 000 000 plus period a's offset of 5
        // 000 000; timeline change reason 1 comes first.
        assertEquals(listOf(0 to 1, 11 to (3 to 7_000_000L)), got)
    }

    @Test fun op0EmptyTimelineResetsMaskingAndSamePositionIsNoDiscontinuity() {
        player.playbackInfo = info(c1, 0)
        player.maskingWindowIndex = 4
        // An empty timeline must reset the masking index to -1; the position is unchanged at 0, so
        // no event 11 is expected despite the flag.
        run(0, player, PlayerUpdate(info(Timeline(), 0), 0, true, 2))
        assertEquals(listOf(-1, 0 to 1), listOf(player.maskingWindowIndex) + got)
        // A one-child playlist while the player holds no source holders must be rejected.
        assertThrows(IllegalArgumentException::class.java) { run(0, player, PlayerUpdate(info(PlaylistTimeline(arrayOf(c1)), 0), 0)) }
    }

    @Test fun op1SendsVideoSizeToPlayerListeners() {
        val size = SessionCommandResult(640, 360)
        run(1, cb, size)
        // Opcode 1 reaches player listeners as event 25 carrying the size object.
        assertEquals(listOf(25 to size), got)
    }

    @Test fun ops2And5ReportRendererDisabled() {
        val collector = player.eventDispatcher
        // Before any period queue exists, opcode 5 is expected to fail.
        assertThrows(NullPointerException::class.java) { run(5, cb, ResultFuture()) }
        // Kind 19 fills the collector's period queue and makes r the reading period that stamps
        // later event times.
        DispatchTask(collector.player, collect.ListBuilder().add(MediaPeriodKey("q")).add(MediaPeriodKey("r")), MediaPeriodKey("r"), 19).run()
        val stats = StatsCollector().also { collector.listeners += it }
        // Opcode 2 must report the future's two dropped buffers as dropped frames and stamp event
        // 1020 with period r.
        run(2, cb, ResultFuture().apply { droppedBuffers = 2 })
        assertEquals(2L, stats.droppedFrames)
        assertEquals(MediaPeriodKey("r"), collector.eventTimes[1020]!!.mediaPeriodId)
        collector.listeners += object : AnalyticsListener { override fun onAudioDisabled() { got += 1013 } }
        // Opcode 5 must reach analytics listeners as onAudioDisabled.
        run(5, cb, ResultFuture())
        assertEquals(listOf(1013), got)
    }

    @Test fun ops25And26ReportCodecErrorAndDecoderReleased() {
        player.eventDispatcher.listeners += object : AnalyticsListener {
            override fun onVideoCodecError(eventTime: EventTime, error: Exception) { got += error }
            override fun onVideoDecoderReleased(eventTime: EventTime, decoderName: String) { got += decoderName }
        }
        val (e, l) = Exception() to VideoSurfaceListener(VideoRendererHolder(state))
        // Opcode 25 carries a codec error and opcode 26 a released decoder name, each expected at
        // the matching analytics callback.
        run(25, l, e)
        run(26, l, "dec")
        assertEquals(listOf(e, "dec"), got)
    }

    @Test fun ops3And28HandNewSurfaceToListenersThenReleaseOld() {
        val h = SurfaceHolderImpl().apply { listeners += PlayerComponentListener(player) }
        // The first texture creates a surface; the second must replace it, give the new one to the
        // player and release the old one.
        run(3, h, SurfaceTexture(0))
        val old = h.surface!!
        run(3, h, SurfaceTexture(1))
        assertSame(h.surface, player.surface)
        assertFalse(old.isValid)
        val t = SurfaceTextureHolder().apply { listeners += VideoRendererHolder(state) }
        // Opcode 28 must make the texture holder's surface the renderer state's output.
        run(28, t, SurfaceTexture(2))
        assertSame(t.surface, state.output)
        listOf(h.surface, t.surface).forEach { it!!.release() }
    }

    @Test fun op4PreacquiresDrmSessionOnlyWhilePrepared() {
        val m = DrmSessionManager().apply { playbackLooper = Looper.getMainLooper() }
        val h = DrmSessionHolder(m)
        val fmt = DrmSessionArgs("video/avc", 1, 1, 1f)
        // With no prepare call counted, no session may be preacquired.
        run(4, h, fmt)
        assertNull(h.session)
        m.prepareCallsCount = 1
        run(4, h, fmt)
        // Once prepared, the session is built for the format and the holder is kept as a
        // preacquired reference.
        assertEquals(listOf(fmt, h), listOf(h.session!!.format) + m.preacquiredSessionReferences)
    }

    @Test fun ops6And16RefreshAndStartImageLoads() {
        val uri = Uri.parse("https://x/a.png")
        val l = ImageLoader().apply { loadPending = true }
        // Opcode 16 and then opcode 6, which goes through the cache registry, must together clear
        // loadPending and leave two requests for the uri.
        run(16, l, uri)
        run(6, CacheDataSourceHolder(UriCache(CacheRegistry().apply { tracker.loaders[uri] = l })), DataSpecHolder(uri))
        assertEquals(listOf(false, uri, uri), listOf(l.loadPending) + l.requests)
    }

    @Test fun op7DeliversCallbackUnlessDisconnected() {
        val i = ControllerInfo(ctx, null, ControllerHost())
        val callback = ControllerCallback { got += it }
        run(7, i, callback)
        // Releasing the host disconnects the controller, so the second delivery must be dropped.
        i.host.release()
        run(7, i, callback)
        assertEquals(listOf(i), got)
    }

    @Test fun ops9And13CompleteWithSnapshotAndConnection() {
        val s = MediaSessionImpl(ctx).apply { playbackState = PlaybackStateSnapshot(1) }
        // Opcode 9 completes the callback with the session's playback state; opcode 13 completes
        // the connection future.
        run(9, s, ResultCallback<Any?> { got += it })
        val f = ConnectionFuture()
        run(13, f, ConnectionResult())
        assertEquals(listOf(s.playbackState, f.get()), got + f.getNow(null))
    }

    @Test fun op10InstallsPlayerEvenWhenLegacyCallbackFails() {
        val s = MediaSessionImpl(ctx)
        // The legacy callback throws RemoteException, yet the wrapper must still be installed.
        s.legacyStub.controllerCallbacks = object : MediaSessionLegacyStub.ControllerCallbacks() {
            override fun onPlayerChanged(seq: Int, p: PlayerWrapper?) { throw RemoteException() }
        }
        val w = PlayerWrapper().apply { availableCommands = Commands(22); volume = 0.5f; playlistMetadata = MediaMetadata() }
        run(10, s, w)
        assertSame(w, s.playerWrapper)
        assertSame(s.playerListener, w.listeners[0])
        assertTrue((s.legacyStub.sessionCompat.impl as MediaSessionPlatform).mediaSession.isActive)
        // Indices 12 and 13 of the snapshot values are expected to equal MediaMetadata.EMPTY and
        // the 0.5 volume.
        assertEquals(listOf(MediaMetadata.EMPTY, 0.5f), s.playbackState.values.slice(12..13))
        assertSame(w.availableCommands, s.availableCommands)
    }

    @Test fun op11SendsResultCodeOrFailure() {
        val rr = object : ResultReceiver(null) { override fun onReceiveResult(c: Int, b: Bundle?) { got += c } }
        // Each send completes a fresh result future, then opcode 11 reports it to rr.
        fun send(f: ListenableResult<Any?>.() -> Unit) = run(11, ListenableResult<Any?>().apply(f), rr)
        send { complete(SessionResultHolder(0)) }
        send { cancel(false) }
        send { completeExceptionally(Exception()) }
        // A null result is expected to throw instead of sending a code.
        assertThrows(NullPointerException::class.java) { send { complete(null) } }
        // Success sends the holder's code 0, cancellation sends 1 and failure sends -1.
        assertEquals(listOf(0, 1, -1), got)
    }

    @Test fun op12HandlesMediaButtonIntent() {
        val s = MediaSessionImpl(ctx)
        run(12, s, Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(0, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)))
        // A non-media-button intent must not change the play state set by the first intent.
        run(12, s, Intent("other"))
        assertTrue(s.playerWrapper.getPlayWhenReady())
    }

    @Test fun ops14And15RunControllerManagerActions() {
        val stub = MediaSessionStub()
        val (c, b, m) = Triple(ControllerInfoHolder(), Binder(), stub.controllerManager)
        m.controllers[b] = c
        // A command is queued for controller c, and opcode 15 must run it.
        m.commandQueues[c] = mutableListOf(Runnable { got += 15 })
        run(15, stub, c)
        // Opcode 14 with a receiver whose binder is b must remove that controller, so none remain.
        run(14, stub, object : MediaButtonReceiverHolder { override fun asBinder() = b })
        assertEquals(listOf(15), got + m.controllers.values)
    }

    @Test fun ops17To21And27DeliverValues() {
        val (view, loader, blob) = Triple(PlayerView(ctx), MediaPeriodLoader(), BlobModule())
        val (dev, rc) = DevLoadingModule() to ReactApplicationContext(ctx)
        val bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        run(17, view, bmp)
        run(18, FontCallback { got += it }, Typeface.DEFAULT)
        run(19, ValueConsumer<Any?> { got += it }, 19)
        // Opcode 20 is expected to take the duration 5 from the seek map.
        run(20, loader, UnseekableSeekMap(5))
        run(21, rc, blob)
        run(27, dev, "Loading")
        assertSame(bmp, (view.artworkView.drawable as BitmapDrawable).bitmap)
        assertEquals(listOf(Typeface.DEFAULT, 19, 5L, rc, "Loading"), got + loader.durationUs + blob.collectorContext + dev.message)
    }

    @Test fun op22RaisesSplashAndNotifiesManager() {
        val splash = View(ctx)
        val parent = FrameLayout(ctx).apply { addView(splash); addView(View(ctx)) }
        val c = SplashScreenController(SplashHost(splash))
        run(22, c, SplashListenerHolder { got += it })
        // Opcode 22 must bring the splash view to the front, so it becomes child 1, and then call
        // the listener with the controller.
        assertEquals(listOf(splash, c), listOf(parent.getChildAt(1)) + got)
    }

    @Test fun ops23And24ForwardAndRecordVideoSize() {
        val size = VideoSize(640, 360)
        // Opcode 23 passes the size to the output holder; opcode 24 must notify the state's
        // listeners and store the size.
        run(23, VideoSurfaceController(VideoOutputHolder { got += it }), size)
        state.listenerSet.listeners += VideoSizeListener { got += it }
        run(24, VideoSurfaceListener(VideoRendererHolder(state)), size)
        assertEquals(listOf(size, size, size), got + state.videoSize)
    }

    @Test fun otherOpcodesProvideOnlyOnce() {
        val p = LazyProvider { got += it }
        val v = ProviderValue()
        // Opcode 29 must set the provider's instance once, leave its handler null and pass the
        // value to the consumer.
        run(29, p, v)
        assertEquals(listOf(v, null, v), listOf(p.instance, p.handler) + got)
        // Opcode -1 on the same provider, whose value is already set, is expected to throw
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { run(-1, p, v) }
        // A provider without a consumer must take opcode 99 without throwing.
        run(99, LazyProvider(null), v)
    }
}
