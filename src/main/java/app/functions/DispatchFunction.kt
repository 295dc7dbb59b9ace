/*
 * Packs thirteen numbered actions plus a fallback into one Function1: kind picks the action and
 * target holds the object it works on. invoke switches on kind, casts target and the argument p1
 * to the types that branch needs, and returns either a value or Unit. Branches that only cause a
 * side effect ignore p1. A kind paired with the wrong kind of target shows up only when invoke
 * runs, as a ClassCastException from the cast in the chosen branch.
 */
package app.functions

import async.Completable
import async.Scope
import com.canhub.cropper.CropImageActivity
import com.facebook.react.animated.NativeAnimatedModule
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableArrayBuilder
import com.facebook.react.common.LifecycleState
import com.facebook.react.runtime.ReactHostImpl
import com.swmansion.rnscreens.ScreenViewManager
import expo.modules.kotlin.classcomponent.ClassComponentBuilder
import expo.modules.sqlite.NativeDatabase
import expo.modules.sqlite.SQLiteModule
import expo.modules.video.player.VideoPlayer
import expo.modules.video.player.VideoPlayerListener
import instances.InstanceResult
import listeners.InitListener
import reflect.Definition
import storage.Reader
import tasks.Task
import ui.Dispatcher
import ui.Event
import ui.LayoutView
import java.lang.ref.WeakReference
import java.util.HashSet
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

/**
 * kind is fixed at construction, so one instance always runs the same branch. Every branch that
 * reads target casts it to a non-null type, so a null target fails at that cast.
 */
class DispatchFunction(
    val kind: Int,
    val target: Any?,
) : Function1<Any?, Any?> {
    /**
     * Fixes kind 2, so invoking the result finishes the given Completable with null, whatever
     * argument is passed.
     */
    constructor(target: Completable, scope: Scope) : this(2, target)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Returns whatever the no-argument function returns; p1 is dropped.
                return (target as Function0<*>).invoke()
            }

            1 -> {
                (target as CropImageActivity).setResultCancel()
                return Unit
            }

            2 -> {
                (target as Completable).finish(null)
                return Unit
            }

            // Sets the reader's error flag; repeated calls leave it true.
            3 -> {
                (target as Reader).hasErrors = true
                return Unit
            }

            4 -> {
                return ClassComponentBuilder.d(target as Definition, p1 as Array<Any?>)
            }

            5 -> {
                return SQLiteModule.c(target as String, p1 as NativeDatabase)
            }

            6 -> {
                return VideoPlayer.d(target as VideoPlayerListener, p1 as WeakReference<String?>)
            }

            7 -> {
                // The comparison is by identity, so a collection that contains itself renders that
                // element as "(this Collection)" instead of recursing into its own string form.
                // Any other element, null included, goes through string templating, so null
                // becomes "null".
                return if (p1 === (target as AbstractCollection<*>)) "(this Collection)" else "$p1"
            }

            8 -> {
                val host = target as ReactHostImpl
                val activityRef = host.n
                val task =
                    p1 as Task<InstanceResult?>
                // A task with no result throws here, before the lifecycle state or any listener is
                // touched.
                val result =
                    task.getResult() ?: throw IllegalStateException("Required value was null.")
                val instance = result.instance
                val context = result.context
                val forceResume = result.forceResume
                val lifecycleStateManager = host.q
                val tracker = lifecycleStateManager.tracker
                // Resume the new context if the host is already resumed or a resume is requested
                if (forceResume && (lifecycleStateManager.state !== LifecycleState.RESUMED)) {
                    tracker.c("ReactContext.onHostResume()")
                    context.onHostResume(activityRef.get())
                    lifecycleStateManager.state = LifecycleState.RESUMED
                } else if (lifecycleStateManager.state === LifecycleState.RESUMED) {
                    tracker.c("ReactContext.onHostResume()")
                    context.onHostResume(activityRef.get())
                }

                host.h("getOrCreateReactInstanceTask()", "Executing ReactInstanceEventListeners")
                val listeners: Iterator<InitListener?>? = host.u.iterator()

                // Listeners are notified only after the resume step, in the collection's iteration
                // order, and each gets the same context. If a listener throws, the remaining
                // listeners are skipped and the instance is not returned.
                while (listeners!!.hasNext()) {
                    val listener = listeners.next()
                    listener!!.onReactContextInitialized(context)
                }
                return instance
            }

            9 -> {
                // Renders a type projection as "*", "T", "in T" or "out T"
                val projection = p1 as KTypeProjection
                val variance = projection.variance
                val type = projection.type
                // A null variance marks the star projection. It is checked first, so type is never
                // read in that case.
                if (variance == null) {
                    return "*"
                }
                // A TypeReference is rendered through asString(true); any other type falls back to
                // toString.
                val typeString = (type as? TypeReference)?.asString(true) ?: type.toString()
                return when (variance) {
                    KVariance.INVARIANT -> typeString
                    KVariance.IN -> "in $typeString"
                    KVariance.OUT -> "out $typeString"
                }
            }

            10 -> {
                return NativeAnimatedModule.d(target as HashSet<Any?>, p1 as ReadableArrayBuilder)
            }

            11 -> {
                // The Int height is converted to Float; p1 is ignored.
                return (target as LayoutView).getView().height.toFloat()
            }

            12 -> {
                return ScreenViewManager.a(target as ReadableArray, p1 as Int)
            }

            else -> {
                // Every kind outside 0 to 12, including negative values, lands here.
                Dispatcher.onEvent(target as Dispatcher, p1 as Event)
                return Unit
            }
        }
    }
}
