/*
 * Runs one of many small deferred jobs, chosen by the integer kind fixed at construction, on
 * whatever thread or executor the instance is posted to. Each constructor only stores up to three
 * operands in target, payload and extra, plus a callback for the scheduling kind. run() casts
 * those operands back to the types its branch expects, so kind and operand types must agree or
 * run() fails with a ClassCastException. The branches update media period queues, deliver DRM and
 * format events, send session commands and button events, sync surfaces, signal a lock condition,
 * write to a disk cache, load fonts, show a dev loading dialog, complete futures and schedule
 * transport events.
 */
package app.dispatch

import actions.ScheduledAction
import analytics.AnalyticsCollector
import analytics.FormatChangedEvent
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.util.Pair
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SurfaceControl
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.window.SurfaceSyncGroup
import backend.CctBackend
import cachekey.CacheKey
import callback.ScheduleCallback
import collect.ImmutableItems
import collect.ListBuilder
import common.Format
import common.Period
import concurrent.BaseFuture
import concurrent.CallbackListener
import concurrent.Cancellation
import concurrent.DirectExecutor
import concurrent.ObservableFuture
import concurrent.ResultFuture
import concurrent.TransformFunction
import core.CustomCommandTask
import devloading.DevLoadingController
import dialogs.FragmentManagerHelper
import diskcache.BufferedDiskCache
import drm.DrmEventDispatcher
import drm.DrmEventListener
import emoji.BackgroundLoader
import emojiconfig.DefaultConfigFactory
import encoded.EncodedImage
import events.SourceEventDispatcher
import instance.ContextInitializedListener
import instance.InstanceManager
import legacysource.LegacyLoadData
import legacysource.LegacyPeriodId
import legacysource.LegacySourceEventListener
import loading.LoadCallback
import metadata.FontRequestMetadataLoader
import metadata.LoaderCallback
import persistence.SQLiteEventStore
import player.DecoderReuseEvaluation
import player.ForwardingEventListener
import player.PlayerImpl
import scheduling.EventScheduler
import session.ControllerInfoHolder
import session.MediaButtonHandler
import session.MediaControllerHolder
import session.MediaSessionImpl
import session.SessionBinder
import session.SessionCallback
import session.SessionCommand
import session.SessionCommands
import session.SessionController
import session.SessionDispatcher
import session.SessionResultHolder
import session.SessionUpdate
import session.StubTask
import source.MediaPeriodId
import surface.SurfaceSyncGroupCompat
import sync.SyncCallback
import tasks.CompletionSource
import tracking.PeriodQueueTracker
import transport.EventInternal
import transport.TransportContext
import util.Assertions
import util.Log
import video.EventDispatcher

import com.facebook.react.R
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Callback
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.dialog.DialogModule

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref

class DispatchTask : Runnable {
    // Selects which of the tasks in run() this instance performs.
    @JvmField
    val kind: Int
    /**
     * First operand; its type depends on kind, for example a LegacyPlayerImpl for kind 0 or a
     * ReentrantLock for kind 6.
     */
    @JvmField
    val target: Any?
    @JvmField
    val payload: Any?
    @JvmField
    val extra: Any?
    // Told the outcome of kind 18; null for the other kinds.
    private var callback: ScheduleCallback? = null

    /**
     * General constructor: the caller picks kind and must pass operands whose runtime types match
     * what run() casts them to for that kind.
     */
    constructor(target: Any?, payload: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.extra = extra
    }

    /**
     * Builds the kind 18 task that hands event to the backend named by context through scheduler;
     * callback is kept apart from the three operands.
     */
    constructor(scheduler: EventScheduler?, context: TransportContext?, callback: ScheduleCallback?, event: EventInternal?) {
        this.kind = 18
        this.target = scheduler
        this.payload = context
        this.extra = event
        this.callback = callback
    }

    /**
     * Builds the kind 2 task that sends a custom session command; holder is not stored, so only
     * controller, action and extras reach run().
     */
    constructor(holder: MediaControllerHolder?, controller: SessionController?, action: String?, extras: Bundle?) {
        this.kind = 2
        this.target = controller
        this.payload = action
        this.extra = extras
    }

    /**
     * Casts the operands as the current kind requires and performs that job once; any kind outside
     * 0 to 20 falls to the else branch, which reports a video format change.
     */
    override fun run() {

        when (this.kind) {
            0 -> {
                val playerImpl = this.target as LegacyPlayerImpl
                val builder = this.payload as ListBuilder
                val readingPeriod = this.extra as LegacyPeriodId?
                val collector = playerImpl.analyticsCollector
                // The tracker's queue is rebuilt from builder; readingPeriod must be non-null
                // whenever the built queue is non-empty, because of the non-null assertion below.
                val queue = builder.build()
                val tracker = collector.queueTracker
                val player = collector.player
                tracker.mediaPeriodQueue = ImmutableItems.copyOf(queue)
                // Only a non-empty queue moves the playing and reading periods; with an empty
                // queue both keep their earlier values.
                if (!queue.isEmpty()) {
                    // The head of the queue is the playing period, so a queue of [A, B] makes A
                    // playing.
                    tracker.playingMediaPeriod = queue.get(0) as LegacyPeriodId?
                    tracker.readingMediaPeriod = readingPeriod!!
                }
                // The current period is only searched for when none is set yet, so an existing
                // value survives a queue update.
                if ((tracker.currentPlayerMediaPeriod as LegacyPeriodId?) == null) {
                    tracker.currentPlayerMediaPeriod = PeriodQueueTracker.findLegacyCurrentPeriod(
                        player,
                        tracker.mediaPeriodQueue as ImmutableItems,
                        tracker.playingMediaPeriod as LegacyPeriodId?,
                        tracker.period as LegacyPeriod?
                    )
                }
                // Timelines are refreshed last so they see the new queue and periods.
                tracker.updateLegacyTimelines(player.getCurrentTimeline())
            }

            1 -> {
                // Reports a DRM session manager error to the listener, tagged with the
                // dispatcher's window index and media period id.
                val dispatcher = this.target as DrmEventDispatcher
                (this.payload as DrmEventListener).onDrmSessionManagerError(
                    dispatcher.windowIndex,
                    dispatcher.mediaPeriodId,
                    this.extra as Exception?
                )
            }

            2 -> {
                val controller = this.target as SessionController
                val action = this.payload as String
                val extras = this.extra as Bundle?
                controller.verifyApplicationThread()
                val impl = controller.impl
                // Looks for an available command with code 0 whose custom action equals action; a
                // disconnected controller searches the empty command set and so finds nothing.
                val iterator = (if (!impl.isConnected()) SessionCommands.EMPTY else impl.availableSessionCommands).commands.unmodifiableIterator()
                var command: SessionCommand?
                do {
                    if (!iterator.hasNext()) {
                        command = null
                        break
                    }
                    command = iterator.next() as SessionCommand
                } while (command.commandCode != 0 || !command.customAction.equals(action))
                if (command != null) {
                    controller.verifyApplicationThread()
                    // Availability is checked again against the current command set before a new
                    // command carrying the caller's extras is built.
                    if ((if (!impl.isConnected()) SessionCommands.EMPTY else impl.availableSessionCommands).commands.contains(command)) {
                        val sessionCommand = SessionCommand(extras, action)
                        val emptyExtras = Bundle.EMPTY
                        controller.verifyApplicationThread()
                        val future: ObservableFuture
                        if (impl.isConnected()) {
                            val task = CustomCommandTask(impl, sessionCommand)
                            var binder: SessionBinder? = null
                            // A command not in the available set is logged and still dispatched,
                            // but with a null binder.
                            if (!impl.availableSessionCommands.commands.contains(sessionCommand)) {
                                Log.w("MCImplBase", "Controller isn't allowed to call custom session command:" + action)
                            } else {
                                binder = impl.sessionBinder
                            }
                            future = impl.dispatchRemoteSessionTask(binder, task, false)
                        } else {
                            // A disconnected controller gets its future from b_2.n with a
                            // SessionResultHolder of -100 instead of a remote call.
                            future = b_2.n(SessionResultHolder(-100))
                        }
                        val callback = CommandCallback(action, 1)
                        // The listener runs on the direct executor, so it runs on whichever thread
                        // completes the future.
                        future.addListener(CallbackListener(0, future, callback), DirectExecutor.INSTANCE)
                    }
                }
            }

            3 -> {
                val handler = target as MediaButtonHandler
                val controllerInfo = payload as ControllerInfoHolder
                val keyEvent = extra as KeyEvent?
                val session = handler.session
                // A key event from the media notification controller is applied straight to the
                // session; any other controller leads to a stub task dispatched under its remote
                // user info, which must be non-null.
                if (session.isMediaNotificationController(controllerInfo)) {
                    session.applyMediaButtonKeyEvent(keyEvent, false, false)
                } else {
                    val legacyStub = session.legacyStub
                    val remoteUserInfo = controllerInfo.remoteUserInfo!!
                    legacyStub.dispatchSessionTask(1, StubTask(legacyStub, 1), remoteUserInfo, true)
                }
                // pendingEvent is cleared after either path.
                handler.pendingEvent = null
            }

            4 -> {
                val session = target as MediaSessionImpl
                val callback = payload as SessionCallback?
                val update = extra as SessionUpdate?
                if (!session.isReleased()) {
                    val playerWrapper = session.playerWrapper
                    callback!!
                    SessionDispatcher.dispatch(
                        playerWrapper,
                        update
                    )
                }
            }

            5 -> {
                val syncGroupCompat = target as SurfaceSyncGroupCompat
                val surfaceView = payload as SurfaceView
                val surfaceTask = extra as SurfaceTask?
                val rootSurfaceControl = surfaceView.rootSurfaceControl
                // Without a root surface control no sync group is made and surfaceTask is not run.
                if (rootSurfaceControl != null) {
                    val group = SurfaceSyncGroup("exo-sync")
                    syncGroupCompat.surfaceSyncGroup = group
                    // checkState fails if the root surface control cannot be added to the new
                    // group.
                    Assertions.checkState(group.add(rootSurfaceControl, SyncCallback(0)))
                    // The surface task runs only after the group holds the root surface control,
                    // and an empty transaction is then applied on the next draw.
                    surfaceTask!!.run()
                    rootSurfaceControl.applyTransactionOnDraw(SurfaceControl.Transaction())
                }
            }

            6 -> {
                val reentrantLock = target as ReentrantLock
                val signalled = payload as Ref.BooleanRef
                val condition = extra as Condition
                // The flag is set and the condition signalled under the lock, so a waiter that
                // checks signalled under the same lock cannot miss the signal; a second run
                // signals nothing.
                reentrantLock.lock()
                try {
                    if (!signalled.element) {
                        signalled.element = true
                        condition.signal()
                    }
                } finally {
                    reentrantLock.unlock()
                }
            }

            7 -> {
                val dispatcher = this.target as EventDispatcher
                val format = this.payload as Format?
                val evaluation = this.extra as DecoderReuseEvaluation?
                val listener = dispatcher.listener
                val collector = listener.player.analyticsCollector
                // Sends a format changed event with code 1017 and flag 0; the else branch does the
                // same with 1009 and flag 1.
                val eventTime = collector.generateReadingMediaPeriodEventTime()
                collector.sendEvent(eventTime, 1017, FormatChangedEvent(eventTime, format, evaluation, 0))
            }

            8 -> {
                DialogModule.a(
                    target as FragmentManagerHelper?,
                    payload as Bundle?,
                    extra as Callback?
                )
            }

            9 -> {
                val cache = target as BufferedDiskCache
                val key = payload as CacheKey
                val image = extra as EncodedImage?
                val stagingArea = cache.stagingArea
                // The finally block removes the image from the staging area and closes it even if
                // the disk write throws; image must be non-null there.
                try {
                    cache.writeToDiskCache(key, image)
                } finally {
                    stagingArea.remove(key, image!!)
                    image.close()
                }
            }

            10 -> {
                val controller = target as androidx.fragment.app.l
                val view = payload as View?
                val animationInfo = extra as androidx.fragment.app.g_2
                controller.a.endViewTransition(view)
                animationInfo.a()
            }

            11 -> {
                val loader = target as BackgroundLoader
                val loadCallback = payload as LoadCallback
                val executor = extra as ThreadPoolExecutor
                try {
                    val config = DefaultConfigFactory.create(loader.context)
                    // A missing font config is thrown so that the catch reports it through
                    // onFailed like any other failure.
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val metadataLoader = config.metadataLoader as FontRequestMetadataLoader
                    // The executor is set under the loader's lock before load starts.
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = executor
                    }
                    metadataLoader.load(LoaderCallback(loadCallback, executor))
                } catch (th: Throwable) {
                    loadCallback.onFailed(th)
                    executor.shutdown()
                }
            }

            12 -> {
                val controller = target as DevLoadingController
                val message = payload as String?
                val listener = extra as com.facebook.react.uimanager.T_2?
                val previous = controller.popup as Dialog?
                previous?.dismiss()
                var currentActivity: Activity? = (controller.helper as com.facebook.react.devsupport.u_2).a.s.a()
                // A finishing activity counts as no activity, and then no new dialog is shown.
                if (currentActivity == null || currentActivity.isFinishing) {
                    currentActivity = null
                }
                if (currentActivity != null) {
                    val view = LayoutInflater.from(currentActivity).inflate(R.layout.rn_dev_loading_view, null)
                    view.findViewById<View>(R.id.rn_frame_dismiss).setOnClickListener(com.facebook.react.devsupport.d_2(1, listener))
                    view.findViewById<TextView>(R.id.rn_frame_message).text = message
                    val dialog = Dialog(currentActivity, R.style.Theme_ReactNative_LoadingView)
                    dialog.setContentView(view)
                    // setCancelable(false) keeps the back key from closing the dialog.
                    dialog.setCancelable(false)
                    controller.popup = dialog
                    val window = dialog.window
                    if (window != null) {
                        val attributes = window.attributes.apply {
                            // Dims the content behind the dialog to 20 percent.
                            dimAmount = 0.2f
                        }
                        window.setAttributes(attributes)
                        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        window.setGravity(Gravity.TOP)
                        window.setElevation(0.0f)
                        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        window.setBackgroundDrawableResource(R.drawable.redbox_top_border_background)
                    }
                    // The dialog is read back from controller.popup before it is shown.
                    val current = controller.popup as Dialog?
                    current?.show()
                }
            }

            13 -> {
                val service = target as com.google.firebase.messaging.h_2
                val intent = payload as Intent?
                val completion = extra as CompletionSource?
                try {
                    service.handleIntent(intent)
                } finally {
                    completion!!.setResult(null)
                }
            }

            14 -> {
                val dispatcher = this.target as SourceEventDispatcher
                val listener = this.payload as LegacySourceEventListener
                val loadData = this.extra as LegacyLoadData?
                listener.onDownstreamFormatChanged(dispatcher.windowIndex, dispatcher.mediaPeriodId as LegacyPeriodId?, loadData)
            }

            15 -> {
                val source = this.target as ObservableFuture
                val result = this.payload as ResultFuture<Any?>
                val transform = this.extra as TransformFunction
                // Reads source's value through b_2.k and maps each failure onto result:
                // cancellation cancels it, an ExecutionException passes on its cause, or itself
                // when the cause is null, and runtime exceptions and errors are set as they are.
                val value = try {
                    b_2.k(source)
                } catch (e: CancellationException) {
                    result.cancel(false)
                    return
                } catch (e: ExecutionException) {
                    result.setException(e.cause ?: e)
                    return
                } catch (e: RuntimeException) {
                    result.setException(e)
                    return
                } catch (e: Error) {
                    result.setException(e)
                    return
                }
                // The transform runs only on a successful value; anything it throws fails result.
                try {
                    result.complete(transform.apply(value))
                } catch (e: Throwable) {
                    result.setException(e)
                }
            }

            16 -> {
                val future: BaseFuture<Any?> = target as ResultFuture<Any?>
                val dispatchRunnable = payload as DispatchRunnable
                val result = extra as SessionResultHolder?
                try {
                    // A future already cancelled neither runs the runnable nor gets the result;
                    // otherwise the result is set after the runnable, and a throw from either
                    // fails the future.
                    if (future.value !is Cancellation) {
                        dispatchRunnable.run()
                        future.set(result)
                    }
                } catch (t: Throwable) {
                    future.setException(t)
                }
            }

            17 -> {
                val manager = target as InstanceManager
                val listeners = payload as Array<ContextInitializedListener?>
                val context = extra as BridgeReactContext?
                synchronized(manager) {
                    if (manager.lifecycleState == LifecycleState.RESUMED) {
                        manager.moveToResumedLifecycleState(true)
                    }
                }
                // Listeners are told outside the lock; null entries are skipped.
                listeners.forEach { it?.onReactContextInitialized(context) }
            }

            18 -> {
                val scheduler = this.target as EventScheduler
                val context = this.payload as TransportContext
                val backendName = context.backendName
                val event = this.extra as EventInternal?
                val logger = EventScheduler.LOGGER
                // Any exception from the lookup, decoration or the store's critical section is
                // logged and passed to callback.
                try {
                    val backend = scheduler.backendRegistry.get(backendName)
                    // For an unregistered backend, the event is logged and not stored, and the callback is told.
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        callback?.onSchedule(IllegalArgumentException(message))
                    } else {
                        // The backend decorates the event before it is stored.
                        val decorated = (backend as CctBackend).decorate(event)
                        val guard = scheduler.guard
                        val action = ScheduledAction(scheduler, context, decorated, 9)
                        (guard as SQLiteEventStore).runCriticalSection(action)
                        callback?.onSchedule(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    callback?.onSchedule(e)
                }
            }

            19 -> {
                // Same steps as kind 0, but with the non-legacy player, period and timeline types.
                val playerImpl = this.target as PlayerImpl
                val builder = this.payload as ListBuilder
                val readingPeriod = this.extra as MediaPeriodId?
                val collector = playerImpl.analyticsCollector
                val queue = builder.build()
                val tracker = collector.queueTracker
                val player = collector.player
                tracker.mediaPeriodQueue = ImmutableItems.copyOf(queue)
                if (!queue.isEmpty()) {
                    tracker.playingMediaPeriod = queue.get(0) as MediaPeriodId?
                    tracker.readingMediaPeriod = readingPeriod!!
                }
                if ((tracker.currentPlayerMediaPeriod as MediaPeriodId?) == null) {
                    tracker.currentPlayerMediaPeriod = PeriodQueueTracker.findCurrentPeriod(
                        player,
                        tracker.mediaPeriodQueue as ImmutableItems,
                        tracker.playingMediaPeriod as MediaPeriodId?,
                        tracker.period as Period?
                    )
                }
                tracker.updateTimelines(player.getCurrentTimeline())
            }

            20 -> {
                // The pair supplies the window index as first and the media period id as second.
                val forwarding = this.target as ForwardingEventListener
                val pair = this.payload as Pair<*, *>
                val error = this.extra as Exception?
                (forwarding.owner.eventListener as AnalyticsCollector).onDrmSessionManagerError(
                    pair.first as Int,
                    pair.second as MediaPeriodId?,
                    error
                )
            }

            else -> {
                // Every kind not matched above reports a format change with code 1009 and flag 1.
                val dispatcher = this.target as EventDispatcher
                val format = this.payload as Format?
                val evaluation = this.extra as DecoderReuseEvaluation?
                val listener = dispatcher.listener
                val collector = listener.player.analyticsCollector
                val eventTime = collector.generateReadingMediaPeriodEventTime()
                collector.sendEvent(eventTime, 1009, FormatChangedEvent(eventTime, format, evaluation, 1))
            }
        }
    }
}
