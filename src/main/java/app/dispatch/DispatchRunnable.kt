/*
 * Runs one deferred action, chosen by an integer opcode, on an untyped target with an untyped
 * argument, so a single Runnable class can carry many kinds of work. run() has one branch per
 * opcode, and each branch casts target and argument to the types it expects. Most branches hand
 * the argument to a single call on a player, media session, surface, renderer, analytics collector
 * or image loader. A few update several fields of the target in a fixed order before they notify
 * listeners. The secondary constructor fixes the opcode to 8 and drops the controller, so its
 * action simply runs. Any opcode outside 0 through 28 falls to the provider branch.
 */
package app.dispatch

import analytics.EventCallbackFactory
import base.Assertions
import cache.CacheDataSourceHolder
import cache.CacheRegistry
import cache.DataSpecHolder
import collector.AnalyticsEventRunnable
import collector.AnalyticsStringRunnable
import common.AudioAttributes
import common.DrmSessionArgs
import common.MediaMetadata
import common.Tracks
import common.VideoSize
import drm.DrmSessionHolder
import events.EventMessage
import exoplayer.VideoRendererHolder
import extractor.SeekMap
import fonts.FontCallback
import futures.ListenableResult
import futures.ResultCallback
import images.ImageLoader
import inject.ProviderValue
import legacy.MediaSessionPlatform
import legacy.SessionToken
import mediasource.MediaPeriodKey
import provider.LazyProvider
import renderer.VideoOutputHolder
import renderer.VideoSurfaceListener
import result.ResultFuture
import session.ConnectionFuture
import session.ConnectionResult
import session.ControllerCallback
import session.ControllerInfo
import session.ControllerInfoHolder
import session.MediaButtonReceiverHolder
import session.MediaSessionImpl
import session.MediaSessionStub
import session.PlaybackStateSnapshot
import session.PlayerListener
import session.PlayerWrapper
import session.SessionResultHolder
import session.SplashListenerHolder
import source.MediaPeriodLoader
import support.SplashScreenController
import support.VideoSurfaceController
import surface.SurfaceHolderImpl
import app.media.extractor.CallbackAdapter
import text.CueGroup
import texture.SurfaceTextureHolder
import utils.AssertionHelper
import utils.LogHelper
import utils.ValueConsumer
import video.SessionCallbacks
import video.SessionCommandResult
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.os.ResultReceiver
import android.view.Surface
import androidx.media3.ui.PlayerView
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.blob.BlobCollector
import com.facebook.react.modules.blob.BlobModule
import com.facebook.react.modules.devloading.DevLoadingModule
import expo.modules.splashscreen.SplashScreenManager
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException

/** Runs one of several deferred actions, chosen by [opcode], on [target] with [argument]. */
class DispatchRunnable(val opcode: Int, val target: Any?, val argument: Any?) : Runnable {

    /** Runs [action] for [session]; [controller] is not used by this action. */
    constructor(session: MediaSessionImpl, controller: ControllerInfoHolder, action: Runnable) : this(8, session, action)

    /**
     * The casts to generic types below (listener lists, consumers, result callbacks) cannot be
     * checked at run time, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Nothing is validated before the casts. An opcode paired with the wrong target or
        // argument type fails with ClassCastException only when run() executes, not when the
        // object is built.
        when (opcode) {
            0 -> {
                val player = target as PlayerImpl
                val update = argument as PlayerUpdate
                // Each update acknowledges some pending operations. Subtracting them means the
                // state is applied only once every pending operation is acknowledged. For example,
                // with 2 pending and an update that acknowledges 1, the count drops to 1 and this
                // branch only records the discontinuity and reason.
                player.pendingOperationAcks -= update.operationAcks
                // The discontinuity flag and reason are kept on the player so a discontinuity
                // reported by an update that cannot yet be applied is not lost.
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    player.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason
                }
                // Only an update that brings the pending count to zero applies its playback info.
                // Earlier updates just leave their recorded flags for it.
                if (player.pendingOperationAcks == 0) {
                    val newTimeline = update.playbackInfo.timeline
                    // Going from a non-empty timeline to an empty one resets the masking position
                    // to index -1 and position 0.
                    if (!player.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingWindowPositionMs = 0L
                    }
                    if (!newTimeline.isEmpty()) {
                        // The new timeline is cast to PlaylistTimeline. Its child timelines must
                        // match mediaSourceHolders one to one, and the argument check rejects a
                        // count mismatch before any holder is changed.
                        val childTimelines = Arrays.asList(*(newTimeline as PlaylistTimeline).timelines)
                        Assertions.checkArgument(childTimelines.size == player.mediaSourceHolders.size)
                        // Each child timeline is copied to the holder at the same index.
                        for (i in 0..<childTimelines.size) {
                            player.mediaSourceHolders[i].timeline = childTimelines[i]
                        }
                    }
                    // The start position keeps this initial value whenever no discontinuity is
                    // reported.
                    var positionDiscontinuity = true
                    var discontinuityWindowStartPositionUs = -9223372036854775807L
                    // A pending discontinuity is dropped when the new period id equals the current
                    // one and its start position equals the current position, since playback did
                    // not move.
                    if (player.pendingDiscontinuity) {
                        if (update.playbackInfo.periodId == player.playbackInfo.periodId &&
                            update.playbackInfo.discontinuityStartPositionUs == player.playbackInfo.positionUs
                        ) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // For a content period, the start position is moved from period time
                            // to window time by filling the player's reused period object and
                            // adding its positionInWindowUs. For example, 5,000,000 us into a
                            // period that starts 2,000,000 us into its window gives 7,000,000 us.
                            // Ads or an empty timeline keep the raw position.
                            if (!newTimeline.isEmpty() && !update.playbackInfo.periodId.isAd()) {
                                val periodId = update.playbackInfo.periodId
                                val timeUs = update.playbackInfo.discontinuityStartPositionUs
                                val periodUid = periodId.periodUid
                                val period = player.period
                                newTimeline.getPeriodByUid(periodUid, period)
                                discontinuityWindowStartPositionUs = timeUs + period.positionInWindowUs
                            } else {
                                discontinuityWindowStartPositionUs = update.playbackInfo.discontinuityStartPositionUs
                            }
                        }
                    } else {
                        positionDiscontinuity = false
                    }
                    // The flag is cleared before the update is applied so it cannot carry into the
                    // next batch of acknowledgements.
                    player.pendingDiscontinuity = false
                    // The reasons passed here may have been recorded by earlier updates whose
                    // acknowledgements completed only now.
                    player.updatePlaybackInfo(
                        update.playbackInfo,
                        1,
                        player.pendingPlayWhenReadyChangeReason,
                        false,
                        positionDiscontinuity,
                        player.pendingDiscontinuityReason,
                        discontinuityWindowStartPositionUs,
                        -1,
                    )
                }
            }
            1 -> {
                val callbacks = target as SessionCallbacks
                val result = argument as SessionCommandResult
                val componentListener = callbacks.componentListener
                // The command result is wrapped in a ListenerEvent and sent to every player
                // listener under event id 25.
                componentListener.player.listeners.sendEvent(25, ListenerEvent(result))
            }
            2 -> {
                val callbacks = target as SessionCallbacks
                val resultFuture = argument as ResultFuture
                // Acquires the result's monitor before its state is reported.
                synchronized(resultFuture) {}
                val componentListener = callbacks.componentListener
                val collector = componentListener.player.eventDispatcher
                // The event time is generated for the media period being read, which must be a
                // MediaPeriodKey. The adapter carries that time and the future into the dispatched
                // callback.
                val eventTime = collector.generateEventTime(
                    collector.mediaPeriodQueueTracker.readingMediaPeriod as MediaPeriodKey
                )
                collector.dispatchEvent(
                    eventTime,
                    1020,
                    CallbackAdapter(eventTime, resultFuture, 10),
                )
            }
            3 -> {
                val holder = target as SurfaceHolderImpl
                val surfaceTexture = argument as SurfaceTexture
                // The old texture and surface are captured first so they can be released once
                // every listener has moved to the new surface.
                val previousSurfaceTexture = holder.surfaceTexture
                val previousSurface = holder.surface
                val surface = Surface(surfaceTexture)
                holder.surfaceTexture = surfaceTexture
                holder.surface = surface
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // during the loop do not disturb it.
                for (listener in holder.listeners as CopyOnWriteArrayList<PlayerComponentListener>) {
                    listener.player.setVideoSurface(surface)
                }
                // Release comes last so no listener is switched away from a surface that is
                // already released. Either old value may be null on the first swap.
                previousSurfaceTexture?.release()
                previousSurface?.release()
            }
            4 -> {
                val holder = target as DrmSessionHolder
                val format = argument as DrmSessionArgs
                val manager = holder.manager
                // A session is acquired only while the manager's prepare count is nonzero and the
                // holder has not been released. Otherwise the branch does nothing.
                if (manager.prepareCallsCount != 0 && !holder.isReleased) {
                    // The !! throws NullPointerException if the manager has no playback looper
                    // set.
                    val looper = manager.playbackLooper!!
                    holder.session = manager.acquireSession(looper, holder.drmEventDispatcher, format, false)
                    // The holder is recorded among the pre-acquired references after its session
                    // is stored.
                    manager.preacquiredSessionReferences.add(holder)
                }
            }
            5 -> {
                val callbacks = target as SessionCallbacks
                // Acquires the result's monitor before its state is reported.
                synchronized(argument as ResultFuture) {}
                val componentListener = callbacks.componentListener
                val collector = componentListener.player.eventDispatcher
                // This follows opcode 2 but dispatches event 1013 through a callback factory, and
                // the future is not passed on.
                collector.dispatchEvent(
                    collector.generateEventTime(
                        collector.mediaPeriodQueueTracker.readingMediaPeriod as MediaPeriodKey
                    ),
                    1013,
                    EventCallbackFactory(14),
                )
            }
            6 -> {
                val holder = target as CacheDataSourceHolder
                val dataSpec = argument as DataSpecHolder
                val uriCache = holder.uriCache
                val uri = dataSpec.uri
                // The loader is looked up by the spec's uri in the registry's tracker. A missing
                // entry makes the non-null cast throw before refresh.
                val loader = (uriCache.owner as CacheRegistry).tracker.loaders.get(uri) as ImageLoader
                loader.refresh(true)
            }
            7 -> {
                val controllerInfo = target as ControllerInfo
                val controllerCb = argument as ControllerCallback
                // Disconnected controllers are skipped, so no session update reaches them.
                if (!controllerInfo.isDisconnected) {
                    controllerCb.updateSession(controllerInfo)
                }
            }
            8 -> {
                // The target is only cast, never used, so a wrong target still fails before the
                // payload runs.
                target as MediaSessionImpl
                val payload = argument as Runnable
                payload.run()
            }
            9 -> {
                // The callback is completed with the session's current snapshot result.
                val session = target as MediaSessionImpl
                (argument as ResultCallback<Any?>).set(session.snapshotResult())
            }
            10 -> {
                val session = target as MediaSessionImpl
                val playerWrapper = argument as PlayerWrapper
                val legacyStub = session.legacyStub
                // The wrapper and its listener are stored on the session before the legacy
                // callbacks hear of the change. A RemoteException there is only logged, so
                // activation and the snapshot below still happen.
                session.playerWrapper = playerWrapper
                val playerListener = PlayerListener(session, playerWrapper)
                playerWrapper.addListener(playerListener)
                session.playerListener = playerListener
                try {
                    legacyStub.controllerCallbacks.onPlayerChanged(0, playerWrapper)
                } catch (e: RemoteException) {
                    LogHelper.error("MediaSessionImpl", "Exception in using media1 API", e)
                }
                (legacyStub.sessionCompat.impl as MediaSessionPlatform).mediaSession.setActive(true)
                // The initial snapshot is read from the new wrapper. Each value gated by
                // isCommandAvailable falls back to a default when that command is unavailable:
                // empty metadata, cues or tracks, default audio attributes, volume 1.0f and device
                // volume 0.
                session.playbackState = PlaybackStateSnapshot(
                    playerWrapper.getPlayerError(),
                    0,
                    playerWrapper.createSessionPositionInfo(),
                    playerWrapper.createPositionInfo(),
                    playerWrapper.createPositionInfo(),
                    0,
                    playerWrapper.getPlaybackParameters(),
                    playerWrapper.getRepeatMode(),
                    playerWrapper.getShuffleModeEnabled(),
                    playerWrapper.getVideoSize(),
                    playerWrapper.getTimeline(),
                    0,
                    if (playerWrapper.isCommandAvailable(18)) playerWrapper.getPlaylistMetadata() else MediaMetadata.EMPTY,
                    if (playerWrapper.isCommandAvailable(22)) playerWrapper.getVolume() else 1.0f,
                    if (playerWrapper.isCommandAvailable(21)) playerWrapper.getAudioAttributes() else AudioAttributes.DEFAULT,
                    if (playerWrapper.isCommandAvailable(28)) playerWrapper.getCurrentCues() else CueGroup.EMPTY,
                    playerWrapper.getDeviceInfo(),
                    if (playerWrapper.isCommandAvailable(23)) playerWrapper.getDeviceVolume() else 0,
                    playerWrapper.isDeviceMuted(),
                    playerWrapper.getPlayWhenReady(),
                    1,
                    playerWrapper.getPlaybackSuppressionReason(),
                    playerWrapper.getPlaybackState(),
                    playerWrapper.isPlaying(),
                    playerWrapper.isLoading(),
                    playerWrapper.getMediaMetadata(),
                    playerWrapper.getSeekBackIncrement(),
                    playerWrapper.getSeekForwardIncrement(),
                    playerWrapper.getMaxSeekToPreviousPosition(),
                    if (playerWrapper.isCommandAvailable(30)) playerWrapper.getCurrentTracks() else Tracks.EMPTY,
                    playerWrapper.getTrackSelectionParameters(),
                )
                // Available commands are announced last, after the snapshot is in place.
                session.onAvailableCommandsChanged(playerWrapper.getAvailableCommands())
            }
            11 -> {
                val future = target as ListenableResult<*>
                val receiver = argument as ResultReceiver
                // get() blocks until the future completes. Cancellation maps to result code 1, and
                // an execution failure or interruption maps to -1, so the receiver always gets an
                // answer.
                val result: SessionResultHolder = try {
                    val value = future.get() as SessionResultHolder?
                    AssertionHelper.checkNotNull("SessionResult must not be null", value)
                    value!!
                } catch (e: CancellationException) {
                    LogHelper.warn("MediaSessionLegacyStub", "Custom command cancelled", e)
                    SessionResultHolder(1)
                } catch (e: ExecutionException) {
                    LogHelper.warn("MediaSessionLegacyStub", "Custom command failed", e)
                    SessionResultHolder(-1)
                } catch (e: InterruptedException) {
                    LogHelper.warn("MediaSessionLegacyStub", "Custom command failed", e)
                    SessionResultHolder(-1)
                }
                // The code and extras of whichever result was chosen go to the receiver exactly
                // once.
                receiver.send(result.resultCode, result.extras)
            }
            12 -> {
                val session = target as MediaSessionImpl
                val intent = argument as Intent
                var controllerInfoHolder = session.getMediaButtonController()
                if (controllerInfoHolder == null) {
                    val component = intent.getComponent()
                    val packageName = if (component != null) component.getPackageName() else "androidx.media3.session.MediaSessionService"
                    controllerInfoHolder = ControllerInfoHolder(SessionToken(packageName, -1, -1), 1008000300, 7, false, null, Bundle.EMPTY)
                }
                // An intent the session does not handle is only logged, and nothing is thrown.
                if (!session.handleMediaButtonIntent(controllerInfoHolder, intent)) {
                    LogHelper.log("MSessionService", "Ignored unrecognized media button intent.")
                }
            }
            13 -> {
                val future = target as ConnectionFuture
                val result = argument as ConnectionResult
                // The !! throws if complete returns null.
                future.complete(result)!!
            }
            14 -> {
                val sessionStub = target as MediaSessionStub
                val receiver = argument as MediaButtonReceiverHolder
                val controllerManager = sessionStub.controllerManager
                // The controller is found by the receiver's binder, and nothing happens when no
                // controller matches.
                val controller = controllerManager.I(receiver.asBinder())
                if (controller != null) {
                    controllerManager.a0(controller)
                }
            }
            15 -> {
                val sessionStub = target as MediaSessionStub
                val info = argument as ControllerInfoHolder
                // The holder is handed to the stub's controller manager unchanged.
                sessionStub.controllerManager.r(info)
            }
            16 -> {
                val loader = target as ImageLoader
                val uri = argument as Uri
                // loadPending is cleared before load so that a later request can schedule a new
                // load.
                loader.loadPending = false
                loader.load(uri)
            }
            // Branches 17 through 21 each pass the argument to one call on the target and keep no
            // state of their own.
            17 -> PlayerView.a(target as PlayerView, argument as Bitmap)
            18 -> (target as FontCallback).onFontRetrieved(argument as Typeface)
            19 -> (target as ValueConsumer<Any?>).accept(argument)
            20 -> (target as MediaPeriodLoader).onSeekMap(argument as SeekMap)
            21 -> BlobCollector.a(target as ReactApplicationContext, argument as BlobModule)
            22 -> {
                val controller = target as SplashScreenController
                val holder = argument as SplashListenerHolder
                val host = controller.host
                // The splash view is raised to the front before the delegate is handed the
                // controller.
                host.getSplashView().bringToFront()
                SplashScreenManager.c(holder.delegate, controller)
            }
            23 -> {
                val controller = target as VideoSurfaceController
                // The controller's output must be a VideoOutputHolder, and its video listener
                // receives the new size directly.
                val event = argument as VideoSize
                (controller.output as VideoOutputHolder).videoListener.onVideoSizeChanged(event)
            }
            24 -> {
                val listener = target as VideoSurfaceListener
                val videoSize = argument as VideoSize
                val rendererHolder = listener.rendererHolder
                val rendererState = rendererHolder.rendererState
                // The size is stored on the renderer state before the event is posted, so the
                // stored state and the posted event carry the same size.
                rendererState.videoSize = videoSize
                rendererState.listenerSet.postEvent(25, EventMessage(29, videoSize))
            }
            25 -> {
                val listener = target as VideoSurfaceListener
                val error = argument as Exception
                val rendererHolder = listener.rendererHolder
                val collector = rendererHolder.rendererState.analyticsCollector
                // The event time is taken for the current moment, and the error travels inside the
                // runnable reported under event 1030.
                val eventTime = collector.generateCurrentEventTime()
                collector.reportEvent(eventTime, 1030, AnalyticsEventRunnable(eventTime, error, 0))
            }
            26 -> {
                val listener = target as VideoSurfaceListener
                val codecName = argument as String
                val rendererHolder = listener.rendererHolder
                val collector = rendererHolder.rendererState.analyticsCollector
                // As with errors, the current event time and the codec name are wrapped and
                // reported, here under event 1019.
                val eventTime = collector.generateCurrentEventTime()
                collector.reportEvent(eventTime, 1019, AnalyticsStringRunnable(eventTime, codecName, 0))
            }
            // The string argument is passed unchanged to the module's static call.
            27 -> DevLoadingModule.a(target as DevLoadingModule, argument as String)
            28 -> {
                val holder = target as SurfaceTextureHolder
                val newSurfaceTexture = argument as SurfaceTexture
                val previousSurfaceTexture = holder.surfaceTexture
                val previousSurface = holder.surface
                // This swaps surfaces like opcode 3, but the listeners are renderer holders that
                // set the new surface as their video output.
                val newSurface = Surface(newSurfaceTexture)
                holder.surfaceTexture = newSurfaceTexture
                holder.surface = newSurface
                (holder.listeners as CopyOnWriteArrayList<VideoRendererHolder>).forEach {
                    it.rendererState.setVideoOutput(newSurface)
                }
                previousSurfaceTexture?.release()
                previousSurface?.release()
            }
            else -> {
                val provider = target as LazyProvider
                val providerValue = argument as ProviderValue
                // A value may be provided only once. Any instance other than NOT_PROVIDED throws
                // IllegalStateException before anything changes.
                if (provider.instance !== LazyProvider.NOT_PROVIDED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and cleared, and the value is stored, under the
                // provider's lock. The handler is then called outside the lock.
                val old = synchronized(provider) {
                    val pending = provider.handler
                    provider.handler = null
                    provider.instance = providerValue
                    pending
                }
                // A pending handler is handed the value; with none pending nothing more happens.
                old?.handle(providerValue)
            }
        }
    }

}
