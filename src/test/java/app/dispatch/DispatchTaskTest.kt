/*
 * Robolectric tests for DispatchTask, which chooses an action by kind and runs it with a target, a
 * payload and an extra argument. Each test builds the target, runs one kind, or the same kind
 * twice to check a guard, and checks the target's state or entries appended to log. The shared
 * listener turns analytics callbacks into log entries, and info builds controllers whose
 * permission or connection fails after a set number of checks.
 */
package app.dispatch

import analytics.*
import android.app.*
import android.content.*
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.os.*
import android.util.Pair
import android.view.*
import android.widget.*
import backend.*
import cachekey.CacheKey
import collect.ListBuilder
import com.facebook.react.R
import com.facebook.react.bridge.*
import com.facebook.react.common.LifecycleState
import common.*
import concurrent.*
import diskcache.BufferedDiskCache
import drm.DrmEventDispatcher
import encoded.EncodedImage
import instance.*
import legacysource.*
import loading.LoadCallback
import persistence.SQLiteEventStore
import player.*
import player.PlayerImpl
import scheduling.EventScheduler
import session.*
import source.MediaPeriodId
import tasks.CompletionSource
import transport.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.*
import java.util.concurrent.*
import java.util.concurrent.locks.*
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    /**
     * A getter, so each use fetches the application of the running test.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()
    private val log = mutableListOf<Any?>()
    private val listener = object : AnalyticsListener {
        override fun onVideoInputFormatChanged(t: EventTime, f: Format?, e: DecoderReuseEvaluation?) { log += "video" to f }
        override fun onAudioInputFormatChanged(t: EventTime, f: Format?, e: DecoderReuseEvaluation?) { log += "audio" to f }
        override fun onDrmSessionManagerError(w: Int, id: MediaPeriodId?, e: Exception?) { log.add(listOf(w, id, e)) }
    }

    private fun run(kind: Int, target: Any?, payload: Any?, extra: Any? = null) = DispatchTask(target, payload, extra, kind).run()
    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Shared by both queue kinds: with period index 1 the reading and current player period must
     * be b; a second run with index 0 and only a must still leave the current player period b.
     */
    private fun checkQueue(kind: Int, target: Any, p: PlayerImpl, c: AnalyticsCollector, a: MediaPeriodId, b: MediaPeriodId) {
        p.timeline = Timeline("a", "b"); p.currentPeriodIndex = 1
        // The extra argument names the reading period.
        run(kind, target, ListBuilder().add(a).add(b), b)
        val t = c.queueTracker
        assertEquals(listOf(a, b), t.mediaPeriodQueue)
        assertSame(a, t.playingMediaPeriod); assertSame(b, t.readingMediaPeriod); assertSame(b, t.currentPlayerMediaPeriod)
        assertSame(p.timeline, t.mediaPeriodTimelines[b])
        p.currentPeriodIndex = 0
        run(kind, target, ListBuilder().add(a), a)
        assertSame(b, t.currentPlayerMediaPeriod)
    }

    /**
     * Kind 0 takes the legacy player wrapper as its target.
     */
    @Test fun legacyQueue() = PlayerImpl().let { p -> LegacyPlayerImpl(p).let { checkQueue(0, it, p, it.analyticsCollector, LegacyPeriodId("a"), LegacyPeriodId("b")) } }

    @Test fun currentQueue() = PlayerImpl().let { checkQueue(19, it, it, it.analyticsCollector, MediaPeriodId("a"), MediaPeriodId("b")) }

    @Test fun drmErrors() {
        val id = MediaPeriodId("p"); val e = Exception()
        // Kind 1 is expected to call the listener directly with the dispatcher's window index 3
        // and period id.
        run(1, DrmEventDispatcher(3, id), listener, e)
        val collector = PlayerImpl().analyticsCollector.apply { listeners.add(listener) }
        // Kind 20 takes the window index and id from the Pair and goes through the collector,
        // which must also stamp event 1024.
        run(20, ForwardingEventListener(MediaSourceList(collector)), Pair(2, id), e)
        assertEquals(listOf(listOf(3, id, e), listOf(2, id, e)), log)
        assertEquals(id, collector.eventTimes[1024]!!.mediaPeriodId)
    }

    @Test fun inputFormatChanges() {
        val player = PlayerImpl().apply { analyticsCollector.listeners.add(listener) }
        val f = Format("video/avc")
        // Kind 7 is expected to report a video format change and kind 99 an audio one.
        for (k in listOf(7, 99)) run(k, video.EventDispatcher(ComponentListener(player)), f)
        assertEquals(listOf("video" to f, "audio" to f), log)
        assertTrue(player.analyticsCollector.eventTimes.keys.containsAll(listOf(1017, 1009)))
    }

    @Test fun downstreamFormat() {
        val id = LegacyPeriodId("x"); val d = LegacyLoadData(1)
        // Kind 14 is expected to pass the dispatcher's window index 4 and period id along with the
        // load data.
        run(14, events.SourceEventDispatcher(4, id), object : LegacySourceEventListener {
            override fun onDownstreamFormatChanged(w: Int, id: LegacyPeriodId?, d: LegacyLoadData?) { log.add(listOf(w, id, d)) }
        }, d)
        assertEquals(listOf(listOf(4, id, d)), log)
    }

    /**
     * commands and connected count how many checks pass before the controller loses the like
     * command or its connection.
     */
    private fun info(commands: Int = 9, connected: Int = 9) = object : ControllerInfo(ctx, null, ControllerHost().apply { this.connected = true }) {
        var c = 0; var n = 0
        override fun getAvailableSessionCommands() = if (c++ < commands) SessionCommands(SessionCommand(null, "like")) else SessionCommands.EMPTY
        override fun isConnected() = n++ < connected
    }.apply {
        sessionBinder = object : SessionBinder {
            override fun asBinder(): IBinder? = null
            override fun onCustomCommand(seq: Int, c: SessionCommand, args: Bundle?) { log += c.customAction }
        }
    }

    /**
     * The payload names the custom action, and the extra is null.
     */
    private fun like(info: ControllerInfo) = DispatchTask(MediaControllerHolder(), SessionController(info), "like", null).run()
    private fun warned(text: String) = ShadowLog.getLogsForTag("MCImplBase").any { it.msg.contains(text) }

    @Test fun customCommand() {
        val info = info().also { like(it) }
        assertEquals(listOf("like"), log)
        // Failing the pending result with key 1 must log the error message as a warning.
        info.pendingResults[1]!!.setException(IOException("boom"))
        assertTrue(warned("custom command like produced an error: boom"))
    }

    @Test fun customCommandNotAllowedOrDisconnected() {
        // A failing permission check must stop the send and log a warning instead.
        like(info(commands = 2))
        assertTrue(warned("isn't allowed to call custom session command:like"))
        // A failing connection check must stop the send and leave no pending result.
        val off = info(connected = 2).also { like(it) }
        assertTrue(log.isEmpty() && off.pendingResults.isEmpty())
    }

    @Test fun mediaButton() {
        val s = MediaSessionImpl(ctx); val h = MediaButtonHandler(s).apply { pendingEvent = Runnable {} }
        s.mediaNotificationController = ControllerInfoHolder()
        // A play-pause key from the notification controller must start playback and clear the
        // pending event.
        run(3, h, s.mediaNotificationController, KeyEvent(0, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        assertTrue(s.playerWrapper.playWhenReady); assertNull(h.pendingEvent)
        // From another controller with a null key event, playWhenReady must end false.
        run(3, h, ControllerInfoHolder().apply { remoteUserInfo = RemoteUserInfo("pkg", 1, 2) }, null)
        assertFalse(s.playerWrapper.playWhenReady)
    }

    @Test fun sessionUpdate() {
        val s = MediaSessionImpl(ctx); val cb = SessionCallback { _, _, _ -> null }
        run(4, s, cb, SessionUpdate { log += it })
        // After release, kind 4 must not call the update again.
        s.released = true
        run(4, s, cb, SessionUpdate { log += it })
        assertEquals(listOf(s.playerWrapper), log)
    }

    @Test fun syncGroup() {
        val compat = surface.SurfaceSyncGroupCompat()
        // A view that is not attached gets no sync group, and the task is not run.
        run(5, compat, SurfaceView(ctx), SurfaceTask { log += 1 })
        assertNull(compat.surfaceSyncGroup); assertTrue(log.isEmpty())
        val view = SurfaceView(ctx).also { activity().setContentView(it) }
        run(5, compat, view, SurfaceTask { log += 1 })
        assertNotNull(compat.surfaceSyncGroup); assertEquals(1, log.size)
    }

    @Test fun signalOnce() {
        val lock = ReentrantLock(); val flag = Ref.BooleanRef()
        val cond = object : Condition by lock.newCondition() { override fun signal() { log += 1 } }
        // Run twice, the flag must limit the signal to one call.
        repeat(2) { run(6, lock, flag, cond) }
        assertTrue(flag.element); assertEquals(1, log.size)
    }

    @Test fun alertDialog() {
        val args = Bundle().apply { putString("buttonPositive", "OK") }
        run(8, dialogs.FragmentManagerHelper(activity()), args, Callback { log.add(it.toList()) })
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs pending work before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(listOf("buttonClicked", -1)), log)
    }

    @Test fun diskCacheWrite() {
        val cache = BufferedDiskCache(File.createTempFile("dcache", "").apply { delete(); mkdir() })
        val key = CacheKey("k"); val image = EncodedImage(byteArrayOf(1, 2))
        cache.stagingArea.entries[key] = image
        // Kind 9 must write the staged bytes under the key's name, remove the staged entry and
        // clear the image bytes.
        run(9, cache, key, image)
        assertArrayEquals(byteArrayOf(1, 2), File(cache.dir, "k").readBytes())
        assertTrue(cache.stagingArea.entries.isEmpty()); assertNull(image.bytes)
    }

    @Test fun endViewTransition() {
        val parent = FrameLayout(ctx); val child = View(ctx)
        parent.addView(child); parent.startViewTransition(child); parent.removeView(child)
        // Kind 10 must end the transition, so the removed child loses its parent, then call the
        // callback once.
        run(10, androidx.fragment.app.l(parent), child, androidx.fragment.app.g_2 { log += 1 })
        assertNull(child.parent); assertEquals(1, log.size)
    }

    @Test fun emojiLoadFails() {
        val executor = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())
        // Without a font provider the load must fail with this message and shut the executor down.
        run(11, emoji.BackgroundLoader(ctx), object : LoadCallback { override fun onLoaded(r: Any?) {}; override fun onFailed(t: Throwable) { log += t.message } }, executor)
        assertEquals(listOf("EmojiCompat font provider not available on this device."), log); assertTrue(executor.isShutdown)
    }

    @Test fun devLoadingPopup() {
        val m = InstanceManager().apply { s.activity = activity() }
        val controller = devloading.DevLoadingController(com.facebook.react.devsupport.u_2(m))
        val old = Dialog(m.s.activity!!).apply { show() }.also { controller.popup = it }
        // Kind 12 must replace the shown popup with a new non-cancelable one showing the message;
        // dismissing it calls the listener.
        run(12, controller, "Loading", com.facebook.react.uimanager.T_2 { log += 1 })
        val p = controller.popup!!; val w = p.window!!.attributes
        assertTrue(!old.isShowing && p.isShowing && !shadowOf(p).isCancelable)
        assertEquals("Loading", p.findViewById<TextView>(R.id.rn_frame_message).text.toString())
        p.findViewById<View>(R.id.rn_frame_dismiss).performClick()
        // Gravity 48 is Gravity.TOP.
        assertEquals(listOf(1, 0.2f, 48), listOf(log.size, w.dimAmount, w.gravity))
        // Without an activity the popup must be kept and not shown.
        m.s.activity = null
        run(12, controller, "Again", null)
        assertSame(p, controller.popup); assertFalse(p.isShowing)
    }

    @Test fun messagingIntentAlwaysCompletes() {
        val done = CompletionSource()
        assertThrows(IllegalStateException::class.java) {
            // The handler throws, yet the completion source must still be completed.
            run(13, object : com.google.firebase.messaging.h_2() { override fun handleIntent(intent: Intent?) = error("x") }, Intent("m"), done)
        }
        assertTrue(done.task.isComplete)
    }

    /**
     * Kind 15 copies the source future's outcome into the returned one, passing values through the
     * function.
     */
    private fun transform(set: ResultFuture<Any?>.() -> Unit) = ResultFuture<Any?>().also { run(15, ResultFuture<Any?>().apply(set), it, TransformFunction { v -> "$v!" }) }.value

    @Test fun transformFuture() = assertEquals("3!", transform { set(3) })

    @Test fun transformFailures() {
        val e = IOException()
        assertSame(e, transform { setException(e) })
        // Cancellation is expected to arrive as a Cancellation value.
        assertTrue(transform { cancel(false) } is Cancellation)
    }

    private fun task(n: Int) = DispatchRunnable(MediaSessionImpl(ctx), ControllerInfoHolder(), Runnable { log += n })

    @Test fun runThenComplete() {
        val result = SessionResultHolder(0); val future = ResultFuture<Any?>()
        // Kind 16 runs the task and then sets the result; a cancelled future must get neither.
        run(16, future, task(1), result)
        run(16, ResultFuture<Any?>().apply { cancel(false) }, task(2), result)
        assertSame(result, future.value); assertEquals(listOf(1), log)
        val none = ResultFuture<Any?>().also { run(16, it, task(3), null) }
        // With a null result the future is done with null and cannot be set again.
        assertNull(none.getDone()); assertFalse(none.set(result))
    }

    @Test fun contextInitialized() {
        val m = InstanceManager().apply { lifecycleState = LifecycleState.RESUMED; currentReactContext = BridgeReactContext() }
        val context = BridgeReactContext()
        // The current context is expected to end in RESUMED, and the listener receives the new
        // context.
        run(17, m, arrayOf(null, ContextInitializedListener { log += it }), context)
        assertEquals(LifecycleState.RESUMED, m.currentReactContext!!.lifecycleState); assertEquals(listOf(context), log)
    }

    @Test fun scheduleEvent() {
        val store = SQLiteEventStore()
        // The callback logs the backend name and attempt number.
        val scheduler = EventScheduler(BackendRegistry(mapOf("cct" to CctBackend())), store) { c, attempt -> log += c.backendName to attempt }
        // The cct backend schedules and stores the event; the unregistered name must call the
        // handler with its error message.
        for (name in listOf("cct", "none")) DispatchTask(scheduler, TransportContext(name), { log += it?.message }, EventInternal("p")).run()
        assertEquals("p", android.database.DatabaseUtils.stringForQuery(store.db, "SELECT group_concat(payload) FROM events", null))
        // Success reaches the handler with null, so null is logged.
        assertEquals(listOf("cct" to 1, null, "Transport backend 'none' is not registered"), log)
    }
}
