/*
 * Tests CallbackAdapter, which is mostly built from a kind number and a target object. Each of its
 * methods acts on that target: codec scoring, surface forwarding, seek maths, caption buffers,
 * session updates, rating commands, track descriptions, content commits, refresh rates, listener
 * events, animated decoding, progress and permission results. Each test wraps a real or hand-built
 * object, calls one method and checks either the returned value or the target's new state. The
 * session tests share controller and result: the first builds a ControllerInfo over a
 * ControllerHost, the second a ConnectionResult carrying a binder, command sets, a custom layout
 * and a platform token.
 */
package app.media.extractor

import analytics.StatsCollector
import android.app.PendingIntent
import android.content.ClipDescription
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.display.DisplayManager
import android.media.session.MediaSession
import android.net.Uri
import android.os.*
import android.view.ContentInfo
import android.view.Surface
import android.view.inputmethod.InputContentInfo
import animated.AnimatedDecoder
import codec.CodecInfo
import com.facebook.animated.gif.GifImage
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import common.Commands
import common.DrmSessionArgs
import common.Rating
import common.TrackGroup
import concurrent.CompletedFuture
import concurrent.ResultFuture
import decoder.DecoderCounters
import expo.modules.adapters.react.permissions.PermissionsService
import expo.modules.image.okhttp.GlideUrlWrapper
import extractor.TrackOutput
import image.EncodedImage
import imageoptions.DecodeOptions
import inputcontent.InputContentInfoImpl
import legacycodec.CodecCandidate
import legacyextractor.StreamInfo
import memory.PooledBuffer
import player.ComponentListener
import player.DeviceInfo
import player.MediaMetadata
import player.PlaybackParameters
import player.PlayerImpl
import player.PlayerListener
import player.TrackFormat
import references.CloseableRef
import session.*
import support.ContentInfoWrapper
import trackselection.TrackInfo
import util.ByteReader
import widget.ReceivingEditText
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDisplay
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so only tests that use the surface create its SurfaceTexture.
     */
    private val surface by lazy { Surface(SurfaceTexture(0)) }

    /**
     * A minimal SessionBinder that returns the supplied binder, so a test can pass one whose
     * linkToDeath throws.
     */
    private class Binding(val b: IBinder = Binder()) : SessionBinder {
        override fun asBinder() = b
        override fun onCustomCommand(sequence: Int, command: SessionCommand, args: Bundle?) {}
    }

    /**
     * The token's first argument, 7, is read back later as the connected token's uid. The host
     * starts connected unless on is false.
     */
    private fun controller(on: Boolean = true) =
        ControllerInfo(context, SessionToken(7, 1, 1, "pkg", null, null, null), ControllerHost().apply { connected = on })

    /**
     * Session commands 1, 2, 3 and player commands 2, 3, 4 share only 2 and 3, which the connect
     * test expects as the available commands. Only the layout button bound to command 3 falls in
     * that set, and the connect test expects one resolved button.
     */
    private fun result(b: IBinder = Binder()) = ConnectionResult().apply {
        sessionBinder = Binding(b)
        sessionPlayerCommands = Commands(1, 2, 3)
        playerCommands = Commands(2, 3, 4)
        customLayout = collect.ImmutableList(CommandButton().apply { playerCommand = 3 }, CommandButton().apply { playerCommand = 4 })
        platformToken = MediaSession(context, "t").sessionToken
    }

    /**
     * Kind 19 scores a video/hevc codec against a 1920x1080, 30 fps format: 1 when its max width
     * is 3840, 0 when it is 1280. Kind 1 compares sample MIME types: 1 on a match, 0 on a
     * different type, −1 when the format has none.
     */
    @Test
    fun evaluateScoresCodecs() {
        val format = DrmSessionArgs("video/dolby-vision", 1920, 1080, 30f)
        val codec = { w: Int -> CodecInfo().apply { mimeType = "video/hevc"; maxWidth = w; maxHeight = 2160; maxFrameRate = 60f } }
        assertEquals(1, CallbackAdapter(19, format).evaluate(codec(3840)))
        assertEquals(0, CallbackAdapter(19, format).evaluate(codec(1280)))
        val legacy = CodecCandidate().apply { mimeType = "audio/opus" }
        val score = { m: String? -> CallbackAdapter(1, TrackFormat().apply { sampleMimeType = m }).evaluate(legacy) }
        assertEquals(listOf(1, 0, -1), listOf(score("audio/opus"), score("audio/aac"), score(null)))
    }

    /**
     * The inner adapter unwraps to the surface it holds, so the player receives the surface
     * itself. Kind 0 over a SelectionHandler returns the result it was given.
     */
    @Test
    fun forwardGivesSurfaceAndApplyPassesThrough() {
        val player = PlayerWrapper()
        CallbackAdapter(0, CallbackAdapter(0, surface)).forward(player, ControllerInfoHolder())
        assertSame(surface, player.surface)
        val result = selection.SelectionResult()
        assertSame(result, CallbackAdapter(0, selection.SelectionHandler()).apply(result))
    }

    /**
     * At 44100 Hz, 1,500,000 µs × 44100 / 1,000,000 = 66150 frames. 10 s would give 441000, past
     * the stream's end, so the result clamps to totalSamples − 1 = 99999.
     */
    @Test
    fun timeUsToFrameClampsToStream() {
        val adapter = CallbackAdapter(0, StreamInfo().apply { sampleRate = 44100; totalSamples = 100_000 })
        assertEquals(66150L, adapter.timeUsToFrame(1_500_000))
        assertEquals(99_999L, adapter.timeUsToFrame(10_000_000))
    }

    /**
     * Kind 0 parses the full message, which embeds cc; kind 1 parses cc alone. Both write the same
     * three trailing bytes of cc to the output, with times 9 and 5 respectively.
     */
    @Test
    fun dispatchBuffersWritesCaptions() {
        val cc = byteArrayOf(0x47, 0x41, 0x39, 0x34, 3, 0x41, -1, -4, -108, 0x20)
        val msg = byteArrayOf(4, 13, -75, 0, 49) + cc + byteArrayOf(-128)
        val got = mutableListOf<Any>()
        val out = arrayOf(TrackOutput { t, _, d -> got += t to d.toList() })
        CallbackAdapter(0, sei.SeiHolder().apply { outputs = out }).dispatchBuffers(9, ByteReader(msg.size, msg))
        CallbackAdapter(1, com.facebook.react.devsupport.y_2().apply { t = out }).dispatchBuffers(5, ByteReader(cc.size, cc))
        val data = listOf<Byte>(-4, -108, 0x20)
        assertEquals(listOf(9L to data, 5L to data), got)
    }

    /**
     * Kind 11 keeps the stored position when the new one differs in its second field (20 with 1)
     * or is earlier (4 before 5). It stores a later compatible position (10 with 0) as the same
     * instance.
     */
    @Test
    fun updateSessionAppliesNewerCompatiblePosition() {
        val info = controller().apply { playerInfo = PlayerInfo(PositionInfo(5, 0)) }
        CallbackAdapter(11, PositionInfo(20, 1)).updateSession(info)
        CallbackAdapter(11, PositionInfo(4, 0)).updateSession(info)
        assertEquals(5L, info.playerInfo.positionInfo.eventTime)
        val newer = PositionInfo(10, 0)
        CallbackAdapter(11, newer).updateSession(info)
        assertSame(newer, info.playerInfo.positionInfo)
    }

    /**
     * Kind 0 with a PendingIntent stores it as the controller's session activity.
     */
    @Test
    fun updateSessionSetsActivity() {
        val info = controller()
        val intent = PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        CallbackAdapter(0, intent).updateSession(info)
        assertSame(intent, info.sessionActivity)
    }

    /**
     * On the first result, the controller gets commands {2, 3}, one resolved button, a platform
     * controller and the connected token. The host becomes connected, its tracker becomes ready,
     * and the pending host moves to connectedHost. A second result arriving after that releases
     * the host.
     */
    @Test
    fun updateSessionConnectsOnce() {
        val info = controller(false)
        val waiting = ControllerHost()
        info.host.tracker.pendingHost = waiting
        CallbackAdapter(0, result()).updateSession(info)
        assertEquals(setOf(2, 3), info.availableCommands.codes)
        assertEquals(1, info.resolvedLayout.size)
        assertNotNull(info.platformController)
        assertEquals(7, info.connectedToken.impl.uid)
        assertTrue(info.host.connected && info.host.tracker.ready)
        assertSame(waiting, info.host.tracker.connectedHost)
        CallbackAdapter(0, result()).updateSession(info)
        assertTrue(info.host.released)
    }

    /**
     * If linkToDeath throws RemoteException, the host is released and no connected token is
     * recorded.
     */
    @Test
    fun updateSessionReleasesHostOnDeadBinder() {
        val info = controller(false)
        CallbackAdapter(0, result(object : Binder() {
            override fun linkToDeath(r: IBinder.DeathRecipient, flags: Int) { throw RemoteException() }
        })).updateSession(info)
        assertTrue(info.host.released)
        assertNull(info.connectedToken)
    }

    /**
     * Kind 15 runs the inner adapters, so the surface reaches the session's player, and returns
     * CompletedFuture.EMPTY with result code 0 stored under sequence 7. Once the session is
     * released, sequence 8 leaves no result.
     */
    @Test
    fun handleSetRatingRunsTaskUnlessReleased() {
        val session = MediaSessionImpl(context)
        val holder = ControllerInfoHolder()
        val adapter = CallbackAdapter(15, CallbackAdapter(0, CallbackAdapter(0, surface)))
        assertSame(CompletedFuture.EMPTY, adapter.handleSetRating(session, holder, 7))
        assertSame(surface, session.playerWrapper.surface)
        assertEquals(0, holder.results[7]!!.resultCode)
        session.released = true
        adapter.handleSetRating(session, holder, 8)
        assertFalse(holder.results.containsKey(8))
    }

    /**
     * Kind 0 with a Rating returns the future from the session callback. A null from the callback
     * becomes a NullPointerException with the fixed message shown.
     */
    @Test
    fun handleSetRatingAsksCallback() {
        val rating = Rating()
        val future = ResultFuture<Any>()
        val session = MediaSessionImpl(context).apply { callback = SessionCallback { _, _, r -> future.takeIf { r === rating } } }
        assertSame(future, CallbackAdapter(0, rating).handleSetRating(session, ControllerInfoHolder(), 1))
        val e = assertThrows(NullPointerException::class.java) { CallbackAdapter(0, Rating()).handleSetRating(session, ControllerInfoHolder(), 1) }
        assertEquals("Callback.onSetRating must return non-null future", e.message)
    }

    /**
     * Each track of the group yields a TrackInfo holding its index and the support value at the
     * same position of the array: 0 with 4, then 1 with 3.
     */
    @Test
    fun buildRequestsDescribesEachTrack() {
        val tracks = CallbackAdapter(0, trackselection.SelectionParameters()).buildRequests(2, TrackGroup("a", "b"), intArrayOf(4, 3))
        assertEquals(listOf(0 to 4, 1 to 3), tracks.map { (it as TrackInfo).trackIndex to it.formatSupport })
    }

    /**
     * With flag 1, commitContent hands the content to the receive-content listener with source 2
     * and the link URI. It also puts the InputContentInfo in the extras under the key shown.
     */
    @Test
    fun commitContentInsertsWithPermissionExtra() {
        val view = ReceivingEditText(context)
        var got: ContentInfo? = null
        view.setOnReceiveContentListener(arrayOf("image/*")) { _, p -> got = p; null }
        val info = InputContentInfo(Uri.parse("content://a/1"), ClipDescription("gif", arrayOf("image/gif")), Uri.parse("https://l"))
        assertTrue(CallbackAdapter(0, view).commitContent(ContentInfoWrapper().apply { impl = InputContentInfoImpl(info) }, 1, null))
        assertEquals(2 to Uri.parse("https://l"), got!!.source to got!!.linkUri)
        assertNotNull(got!!.extras!!.getParcelable<InputContentInfo>("androidx.core.view.extra.INPUT_CONTENT_INFO"))
    }

    /**
     * At 60 Hz the vsync duration is 1,000,000,000 / 60 = 16,666,666 ns after truncation. The
     * offset 13,333,332 ns is 80% of it, also truncated. A null display resets the duration to the
     * value asserted after.
     */
    @Test
    fun updateRefreshRateFromDisplay() {
        val helper = video.FrameReleaseHelper()
        val display = context.getSystemService(DisplayManager::class.java).getDisplay(0)
        Shadow.extract<ShadowDisplay>(display).setRefreshRate(60f)
        CallbackAdapter(0, helper).updateRefreshRate(display)
        assertEquals(16_666_666L to 13_333_332L, helper.vsyncDurationNs to helper.vsyncOffsetNs)
        CallbackAdapter(0, helper).updateRefreshRate(null)
        assertEquals(-9223372036854775807L, helper.vsyncDurationNs)
    }

    /**
     * Kinds 2 to 6 each call one listener method. For the ComponentListener target, the listener
     * receives the owner's current media metadata rather than the target. The expected 4 dropped
     * and 60 rendered frames are twice the counters' 2 and 30, one share from kind 7 and one from
     * the EventTime form. The load-data form records data type 4, and kind 9 stores the same
     * parameters instance.
     */
    @Test
    fun invokeDeliversPlayerAndStatsEvents() {
        val events = mutableListOf<Any>()
        val listener = object : PlayerListener {
            override fun onMediaMetadataChanged(m: MediaMetadata) { events += m }
            override fun onCues(c: text.CueGroup) { events += c }
            override fun onMetadata(m: metadata.Metadata) { events += m }
            override fun onDeviceInfoChanged(d: DeviceInfo) { events += d }
        }
        val owner = PlayerImpl().apply { mediaMetadata = MediaMetadata() }
        val targets = listOf(MediaMetadata(), text.CueGroup.EMPTY, ComponentListener(owner), metadata.Metadata(), DeviceInfo())
        targets.forEachIndexed { i, t -> CallbackAdapter(i + 2, t).invoke(listener) }
        assertEquals(listOf(targets[0], targets[1], owner.mediaMetadata, targets[3], targets[4]), events)
        val stats = StatsCollector()
        val counters = DecoderCounters().apply { droppedBuffers = 2; renderedBuffers = 30 }
        CallbackAdapter(7, counters).invoke(stats)
        CallbackAdapter(analytics.EventTime(), counters, 10).invoke(stats)
        CallbackAdapter(null, null, source.LoadData().apply { dataType = 4 }, null, false).invoke(stats)
        val params = PlaybackParameters()
        CallbackAdapter(9, params).invoke(stats)
        assertEquals("4 60 4", "${stats.droppedFrames} ${stats.renderedFrames} ${stats.lastDataType}")
        assertSame(params, stats.playbackParameters)
    }

    /**
     * Each buffer decodes to the width and height listed, and decoding leaves every reference
     * count at 1. With gifDecoder set to null, decodeAnimated throws
     * UnsupportedOperationException. The saved decoder is then put back, because the field is
     * shared beyond this test.
     */
    @Test
    fun decodeAnimatedDecodesAndClosesRef() {
        val factory = AnimatedFactoryV2Impl()
        val refs = listOf(2, 5).map { w -> byteArrayOf(71, 73, 70, 56, 57, 97, w.toByte(), 0, 3, 0).let { CloseableRef(PooledBuffer().apply { byteBuffer = ByteBuffer.wrap(it); size = it.size }) } }
        val decode = { r: CloseableRef -> CallbackAdapter(0, factory).decodeAnimated(EncodedImage().apply { bytesRef = r }, 0, null, DecodeOptions()).image as GifImage }
        assertEquals(listOf(2 to 3, 5 to 3), refs.map { decode(it).let { g -> g.width to g.height } })
        assertEquals(listOf(1, 1), refs.map { it.refs.get() })
        val installed = AnimatedDecoder.gifDecoder
        AnimatedDecoder.gifDecoder = null
        assertThrows(UnsupportedOperationException::class.java) { decode(refs[0]) }
        AnimatedDecoder.gifDecoder = installed
    }

    /**
     * onProgress passes bytes read, total and the done flag to the URL's listener unchanged. A
     * permission result for a pending request code stores the grants array and returns true. An
     * unknown code returns false.
     */
    @Test
    fun forwardsProgressAndPermissionResults() {
        var seen: Any? = null
        val url = GlideUrlWrapper().apply { listener = progress.ProgressListener { r, l, d -> seen = Triple(r, l, d) } }
        CallbackAdapter(0, url).onProgress(5, 10, false)
        assertEquals(Triple(5L, 10L, false), seen)
        val service = PermissionsService().apply { requests[3] = null }
        val grants = intArrayOf(0)
        assertTrue(CallbackAdapter(0, service).onRequestPermissionsResult(3, arrayOf("p"), grants))
        assertSame(grants, service.requests[3])
        assertFalse(CallbackAdapter(0, service).onRequestPermissionsResult(4, arrayOf("p"), grants))
    }
}
