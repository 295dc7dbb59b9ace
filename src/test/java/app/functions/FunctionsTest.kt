/*
 * Tests DispatchFunction, StaticCallFunction and the iterator helpers, all of which pick their
 * behaviour from an integer kind. Each check builds a fresh function with a kind, plus a target
 * for DispatchFunction, invokes it with one argument and asserts the result or the change made to
 * the target. The kinds cover unrelated operations: views, databases, media sessions, type
 * projections, file entries and bundles, so every assertion pins down a single branch.
 * IteratorSource, MappedIterable and MultiIterable are checked over arrays, collections, view
 * groups and a lazily run generator block. Robolectric supplies the application context, the
 * activity and the in-memory SQLite database.
 */
package app.functions

import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import async.Completable
import async.Scope
import com.canhub.cropper.CropImageActivity
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableArrayBuilder
import com.facebook.react.common.LifecycleState
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactInstance
import coroutines.BiFunction
import expo.modules.core.interfaces.ReactNativeHostHandler
import expo.modules.fetch.ResponseState
import expo.modules.filesystem.unifiedfile.JavaFile
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.jni.JavaScriptTypedArray
import expo.modules.sqlite.NativeDatabase
import expo.modules.video.player.VideoPlayerListener
import instances.InstanceResult
import listeners.InitListener
import media.Session
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import reflect.Definition
import reflect.TypeArgument
import scheduling.ValueSource
import sqlite.SqlDatabase
import storage.Reader
import tasks.Task
import ui.Dispatcher
import ui.Event
import ui.LayoutView
import java.lang.ref.WeakReference
import kotlin.io.path.createTempDirectory
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

@RunWith(RobolectricTestRunner::class)
class FunctionsTest {
    /**
     * Builds a DispatchFunction with kind k and target t and invokes it once with p, so no state
     * carries over between assertions.
     */
    private fun d(k: Int, t: Any?, p: Any? = null) = DispatchFunction(k, t)(p)
    /**
     * StaticCallFunction takes only a kind; all data comes through the argument p.
     */
    private fun s(k: Int, p: Any?) = StaticCallFunction(k)(p)
    private val ctx get() = RuntimeEnvironment.getApplication()
    private fun Iterator<*>.all() = asSequence().toList()
    /**
     * Kind 3 of IteratorSource wraps an array, which the assertions below show is yielded in
     * order.
     */
    private fun arr(vararg v: Any?) = IteratorSource(3, arrayOf(*v))
    /**
     * A List<Int> type reference, shared by the projection test and by static kind 24, which must
     * return this exact instance.
     */
    private val intList = TypeReference(List::class, listOf(KTypeProjection.invariant(TypeReference(Int::class, emptyList(), false))), false)

    /**
     * Kind 0 calls the lambda, and a Completable run with a Scope ends up done. Kind 3 leaves the
     * Reader with errors, and kind 4 applies the Definition to the array. Kind 5 is true for a
     * NativeDatabase with the same name, and kind 6 hands the WeakReference's value to the
     * listener. Kind 10 copies the set into the builder, and kind 11 returns the laid-out view's
     * height, 25 − 0 = 25, as a float. Kind 12 indexes the array, and kind 13 passes the same
     * Event instance to the dispatcher.
     */
    @Test fun dispatchSimpleKinds() {
        assertEquals(7, d(0, { 7 }))
        assertTrue(Completable().also { DispatchFunction(it, Scope())(null) }.isDone)
        assertTrue(Reader().also { d(3, it) }.hasErrors)
        assertEquals(2, d(4, Definition { it.size }, arrayOf<Any?>(1, 2)))
        assertEquals(true, d(5, "a.db", NativeDatabase("a.db")))
        var got: String? = null
        d(6, VideoPlayerListener { got = it }, WeakReference<String?>("src"))
        assertEquals("src", got)
        assertEquals(listOf<Any?>(1), ReadableArrayBuilder().also { d(10, hashSetOf<Any?>(1), it) }.items)
        assertEquals(25f, d(11, LayoutView(View(ctx).apply { layout(0, 0, 10, 25) })))
        assertEquals("b", d(12, ReadableArray { listOf("a", "b")[it] }, 1))
        var ev: Event? = null
        val e = Event().also { d(13, Dispatcher { x -> ev = x }, it) }
        assertSame(e, ev)
    }

    /**
     * Kind 1 finishes the crop activity. Kind 7 renders an element that is the collection itself
     * as (this Collection), as AbstractCollection.toString does, and renders null as the text
     * null.
     */
    @Test fun cropCancelAndSelfString() {
        val a = Robolectric.buildActivity(CropImageActivity::class.java).setup().get()
        d(1, a)
        assertTrue(a.isFinishing)
        val c = object : AbstractCollection<Any?>() {
            override val size = 0
            override fun iterator() = emptyList<Any?>().iterator()
        }
        assertEquals("(this Collection)", d(7, c, c))
        assertEquals("null", d(7, c, null))
    }

    /**
     * Kind 8 returns the finished task's instance. When the result's flag is true, both the host
     * and the context move to RESUMED, and each registered init listener receives the context
     * once.
     */
    @Test fun finishInstanceForcesResumeAndTellsListeners() {
        val host = ReactHostImpl()
        val ctx = ReactContext()
        val seen = ArrayList<ReactContext>()
        host.u.add(InitListener { seen.add(it) })
        val inst = ReactInstance()
        val task = Task<InstanceResult?>().apply { setResult(InstanceResult(inst, ctx, true)) }
        assertSame(inst, d(8, host, task))
        assertEquals(LifecycleState.RESUMED, host.q.state)
        assertEquals(LifecycleState.RESUMED, ctx.lifecycleState)
        assertEquals(listOf(ctx), seen)
    }

    /**
     * With the flag false, the context follows the host: it stays BEFORE_CREATE until the host
     * state is RESUMED. A task that never got a result makes kind 8 throw IllegalStateException.
     */
    @Test fun finishInstanceResumesOnlyResumedHost() {
        val host = ReactHostImpl()
        fun run() = ReactContext().also { d(8, host, Task<InstanceResult?>().apply { setResult(InstanceResult(ReactInstance(), it, false)) }) }
        assertEquals(LifecycleState.BEFORE_CREATE, run().lifecycleState)
        host.q.state = LifecycleState.RESUMED
        assertEquals(LifecycleState.RESUMED, run().lifecycleState)
        assertThrows(IllegalStateException::class.java) { d(8, host, Task<InstanceResult?>()) }
    }

    /**
     * Kind 9 prints STAR as *, prefixes in or out by variance, appends ? for a nullable type, and
     * writes List<Int> with Java class names for both the type and its argument.
     */
    @Test fun projections() {
        assertEquals("*", d(9, null, KTypeProjection.STAR))
        assertEquals("out java.util.List<java.lang.Integer>", d(9, null, KTypeProjection.covariant(intList)))
        assertEquals("in kotlin.IntArray?", d(9, null, KTypeProjection.contravariant(TypeReference(IntArray::class, emptyList(), true))))
    }

    /**
     * instance wraps the iterable source as an Iterator that yields its elements in order.
     */
    @Test fun iteratorRef() {
        assertEquals(listOf(1, 2), (IteratorFunctionRef.instance(arr(1, 2)) as Iterator<*>).all())
    }

    /**
     * The block does not start until next() is called. The first next runs it up to yield(1),
     * logging 0, and draining resumes after that point, logging 1 and yielding 2.
     */
    @Test fun sequenceBlockIsLazy() {
        val log = ArrayList<Int>()
        val src = IteratorSource(BiFunction<BufferedIterator<Any?, Any?>, Any?, Any?> { log.add(0); yield(1); log.add(1); yield(2) })
        val it = src.iterator()
        assertTrue(log.isEmpty())
        assertEquals(1, it.next())
        assertEquals(listOf(0), log)
        assertEquals(listOf(2), it.all())
    }

    /**
     * An exception thrown inside the block surfaces from hasNext, the first call that runs it.
     */
    @Test fun sequenceBlockFailureReachesCaller() {
        val it = IteratorSource(BiFunction<BufferedIterator<Any?, Any?>, Any?, Any?> { error("boom") }).iterator()
        assertThrows(IllegalStateException::class.java) { it.hasNext() }
    }

    /**
     * Kind 1 returns the given iterator itself, kind 2 walks a view group's children, kind 3 an
     * array and kind 4 a collection. Kind 9 yields the single value.
     */
    @Test fun iteratorSourceKinds() {
        val i = listOf(1).iterator()
        assertSame(i, IteratorSource(1, i).iterator())
        val g = FrameLayout(ctx)
        val v = View(g.context).also { g.addView(it) }
        assertEquals(listOf(v), IteratorSource(2, g).iterator().all())
        assertEquals(listOf(1), arr(1).iterator().all())
        assertEquals(listOf(3), IteratorSource(4, setOf(3)).iterator().all())
        assertEquals(listOf("x"), IteratorSource(9, "x").iterator().all())
    }

    /**
     * MappedIterable applies the function to each element. MultiIterable kind 0 wraps an iterable
     * and kind 1 an array. Kind 2 calls the factory once per iteration, as the counter going from
     * 1 to 2 shows. Kind 3 wraps a list.
     */
    @Test fun mappedAndMulti() {
        assertEquals(listOf(10, 20), MappedIterable(arr(1, 2), object : kotlin.jvm.functions.Function1<Any?, Any?> {
            override fun invoke(p1: Any?) = (p1 as Int) * 10
        }).iterator().all())
        assertEquals(listOf(1), MultiIterable(0, arr(1)).toList())
        assertEquals(listOf(2), MultiIterable(1, arrayOf<Any?>(2)).toList())
        var n = 0
        val m = MultiIterable(2, { listOf(++n).iterator() })
        assertEquals(listOf(1), m.toList())
        assertEquals(listOf(2), m.toList())
        assertEquals(listOf(4), MultiIterable(3, listOf(4)).toList())
    }

    /**
     * Kind 3 strips the blurhash:/ prefix. Kind 4 returns its argument only when it is a
     * ValueSource, otherwise null. Kind 5 quotes the variance name, and kind 6 parses a hex
     * colour. Kind 8 lower-cases the text after the last dot, so a/b.M3U8 gives m3u8. Kinds 10 to
     * 12 read the handler's developer flag, bundle file and asset name. Kind 19 is true for
     * BODY_COMPLETED, and kind 25 pairs the class's Java name with the value. Kind 26 wraps the
     * CodedException with a type-conversion message, kind 27 copies the typed array's bytes, and
     * kind 28 turns bundle entries into a map.
     */
    @Test fun staticCalls() {
        assertEquals(listOf(1), (s(0, arr(1)) as Iterator<*>).all())
        assertEquals("x", s(1, "x"))
        assertEquals(true, s(2, null))
        assertEquals("LKO2", s(3, "blurhash:/LKO2"))
        ValueSource { 1 }.let { assertSame(it, s(4, it)) }
        assertNull(s(4, "x"))
        assertEquals("'IN'", s(5, KVariance.IN))
        assertEquals(Color.RED, s(6, "#ff0000"))
        assertEquals(Unit, s(7, null))
        assertEquals("m3u8", s(8, "a/b.M3U8"))
        assertEquals(Uri.parse("https://x/v.mp4"), s(9, "https://x/v.mp4"))
        val h = object : ReactNativeHostHandler {
            override fun getJSBundleFile() = "f"
            override fun getBundleAssetName() = "a"
            override fun getUseDeveloperSupport() = true
        }
        assertEquals(true, s(10, h))
        assertEquals("f", s(11, h))
        assertEquals("a", s(12, h))
        assertEquals(Unit, s(18, Error()))
        assertEquals(true, s(19, ResponseState.BODY_COMPLETED))
        assertEquals(Unit, s(23, arrayOf<Any?>()))
        assertSame(intList, s(24, TypeArgument(intList)))
        assertEquals("java.lang.String" to "c", s(25, String::class to "c"))
        assertEquals("Type conversion failed: x", (s(26, CodedException("x")) as Exception).message)
        assertArrayEquals(byteArrayOf(1, 2), s(27, JavaScriptTypedArray(byteArrayOf(1, 2))) as ByteArray)
        assertEquals(mapOf("t" to "hi"), s(28, Bundle().apply { putString("t", "hi") }))
    }

    /**
     * Kinds 13 and 14 activate and release the session; kinds 15, 16 and 17 set its state to 3, 2
     * and 1.
     */
    @Test fun sessionActions() {
        fun act(k: Int) = Session().also { s(k, it) }
        assertTrue(act(13).active)
        assertTrue(act(14).released)
        assertEquals(3, act(15).state)
        assertEquals(2, act(16).state)
        assertEquals(1, act(17).state)
    }

    /**
     * Kind 22 wraps a temporary directory as a JavaFile. createTempDirectory appends a generated
     * suffix to the dir prefix, so kind 20's name is checked only by its start. Kind 21 returns
     * true for the directory.
     */
    @Test fun directoryEntries() {
        val f = s(22, createTempDirectory("dir").toFile()) as JavaFile
        assertTrue((s(20, f) as String).startsWith("dir"))
        assertEquals(true, s(21, f))
    }

    /**
     * Kind -1 runs a migration through the SqlDatabase adapter. Afterwards, updates has a
     * successful_launch_count column holding 1 for the READY row and 0 for the PENDING row, read
     * in id order.
     */
    @Test fun migration10To11() {
        // A null path opens an in-memory database, so each run starts with no tables.
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE `updates` (`id` INTEGER, `status` TEXT)")
        db.execSQL("INSERT INTO `updates` VALUES (?, ?), (?, ?)", arrayOf(1, "READY", 2, "PENDING"))
        s(-1, object : SqlDatabase {
            override fun execSQL(sql: String, bindArgs: Array<Any?>) = db.execSQL(sql, bindArgs)
        })
        db.rawQuery("SELECT successful_launch_count FROM `updates` ORDER BY id", null).use {
            assertEquals(listOf(1, 0), generateSequence { if (it.moveToNext()) it.getInt(0) else null }.toList())
        }
    }
}
