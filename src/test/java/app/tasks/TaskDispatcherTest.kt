/*
 * Exercises TaskDispatcher, which takes an integer kind and a payload and returns whatever invoke
 * yields. Kind 6 builds a CacheManager sized from the ActivityManager's memory class. Kind 8
 * decodes image bytes under a DecodeRequest, and the remaining kinds each do one small action
 * checked in oneLineKinds. Robolectric supplies the context and the activity-manager shadow, and
 * native graphics mode makes encoding and decoding produce real pixels.
 */
package app.tasks

import android.app.*
import android.app.job.JobScheduler
import android.content.SharedPreferences
import android.graphics.*
import android.graphics.Bitmap.CompressFormat.*
import android.graphics.drawable.BitmapDrawable
import android.media.*
import android.view.OrientationEventListener
import cache.CacheManager
import com.google.firebase.messaging.*
import decode.*
import dimensions.*
import expo.modules.av.AVModule
import expo.modules.av.player.PlayerData
import expo.modules.av.progress.ProgressLooper
import expo.modules.easclient.EASClientID
import expo.modules.kotlin.*
import expo.modules.kotlin.activityresult.DataPersistor
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.objects.ObjectDefinitionBuilder
import expo.modules.kotlin.records.RecordTypeConverter
import expo.modules.kotlin.sharedobjects.SharedRefTypeConverter
import expo.modules.kotlin.types.*
import expo.modules.manifests.core.Manifest
import expo.modules.notifications.notifications.background.ExpoBackgroundNotificationTasksModule
import expo.modules.notifications.notifications.categories.ExpoNotificationCategoriesModule
import expo.modules.notifications.notifications.channels.AndroidXNotificationsChannelsProvider
import expo.modules.notifications.service.ExpoFirebaseMessagingService
import expo.modules.updates.codesigning.CertificateChain
import expo.modules.video.*
import expo.modules.video.player.VideoPlayer
import expo.modules.video.utils.FullscreenActivityOrientationHelper
import image.*
import java.io.*
import java.security.cert.X509Certificate
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import request.*

private const val CERT = """-----BEGIN CERTIFICATE-----
MIHxMIGkoAMCAQICCQC87Js0rCdRojAFBgMrZXAwDDEKMAgGA1UEAxMBdDAgFw0w
MDAxMDExNTU2MzBaGA8yMTkxMDgyNzE1NTYzMFowDDEKMAgGA1UEAxMBdDAqMAUG
AytlcAMhANUQPZVMjZeKcoNrrJ0z9e20WpNXo9uUyHqabF05mOgwoyEwHzAdBgNV
HQ4EFgQU2r2b0cL3mdS61FAe6LmUWsx68ywwBQYDK2VwA0EAa4uCU6om/znIhBmw
Css1VE4ChoLDXKHHOmRuMhM51nEUwXKrFaWimABmoXPT5M5jyAcyURgcB69x+R01
qZgmBQ==
-----END CERTIFICATE-----"""

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TaskDispatcherTest {
    val ctx = RuntimeEnvironment.getApplication()

    /**
     * Every test goes through this one entry. The result's type depends on kind, so callers cast
     * it.
     */
    fun run(kind: Int, payload: Any?) = TaskDispatcher(kind, payload).invoke()

    fun cache(): CacheManager = run(6, s(ctx)) as CacheManager

    fun am() = shadowOf(ctx.getSystemService(ActivityManager::class.java))

    /**
     * Encodes a w × h bitmap, left half red and right half blue, at quality 100, and can add an
     * EXIF Orientation tag. The temp file name ends in .jpg whatever the format.
     */
    fun image(w: Int, h: Int, format: Bitmap.CompressFormat = PNG, orientation: Int = 1): ByteArray {
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        for (x in 0 until w) for (y in 0 until h) bmp.setPixel(x, y, if (x < w / 2) Color.RED else Color.BLUE)
        val f = File.createTempFile("img", ".jpg")
        f.outputStream().use { bmp.compress(format, 100, it) }
        if (orientation != 1) ExifInterface(f.path).apply { setAttribute("Orientation", "$orientation"); saveAttributes() }
        return f.readBytes()
    }

    /**
     * By default this keeps the original size, fits inside the bounds, allows inexact sizes and
     * disallows RGB_565. open can be replaced to feed a failing stream.
     */
    fun decode(b: ByteArray, size: Dimensions = Dimensions.ORIGINAL, scale: Scale = Scale.FIT, mode: SizeMode = SizeMode.INEXACT,
        rgb565: Boolean = false, open: () -> InputStream = { b.inputStream() }) =
        run(8, DecodeRequest(ImageSource(open), RequestOptions(ctx, size, scale, mode, mapOf(ImageOptions.ALLOW_RGB565 to rgb565)), OrientationPolicy(0))) as DecodeResult

    val DecodeResult.bitmap get() = (image.drawable as BitmapDrawable).bitmap

    /**
     * The expected sizes match a 16 MiB memory class: 16777216 × 0.2 = 3355443.2 and 16777216 ×
     * 0.15 = 2516582.4, both truncated.
     */
    @Test fun cacheIsFifthOfMemoryClass() = assertEquals(3355443L, cache().maxSize)

    @Test fun cacheOnLowRamIs15Percent() {
        am().setIsLowRamDevice(true)
        assertEquals(2516582L, cache().maxSize)
    }

    @Test fun cacheOfSizeZeroIsEmptyOne() {
        am().setMemoryClass(0)
        // With memory class 0 the strong part is expected to be a u_2.
        assertTrue(cache().strong is u_2)
    }

    @Test fun decodesJpegAtOriginalSize() {
        val r = decode(image(80, 40, JPEG))
        // Density 160 is expected alongside the original 80 × 40 size.
        assertEquals(listOf(80, 40, 160), r.bitmap.run { listOf(width, height, density) })
        assertFalse(r.isSampled)
    }

    @Test fun exifRotatesAndFlips() {
        // EXIF orientation 6 is a 90° rotation, so an 80 × 40 image decodes 80 high. Orientation 2
        // mirrors horizontally, so pixel (5, 20) on the left turns blue.
        assertEquals(80, decode(image(80, 40, JPEG, 6)).bitmap.height)
        val mirrored = decode(image(80, 40, JPEG, 2)).bitmap.getPixel(5, 20)
        assertTrue(Color.blue(mirrored) > Color.red(mirrored))
    }

    @Test fun samplesToFitAndFill() {
        // FIT scales 400 × 300 by min(100/400, 100/300) = 0.25 to 100 × 75. FILL scales by
        // max(150/400, 150/300) = 0.5 to 200 × 150.
        val fit = decode(image(400, 300), Dimensions(100, 100)).bitmap
        val fill = decode(image(400, 300), Dimensions(150, 150), Scale.FILL).bitmap
        assertEquals(listOf(100, 75, 200, 150), listOf(fit.width, fit.height, fill.width, fill.height))
    }

    @Test fun upscalesOnlyWhenExact() {
        // A 50 × 50 image reaches 100 wide only in EXACT mode. In the default INEXACT mode it is
        // not resampled.
        assertEquals(100, decode(image(50, 50), Dimensions(100, 100), mode = SizeMode.EXACT).bitmap.width)
        assertFalse(decode(image(50, 50), Dimensions(100, 100)).isSampled)
    }

    @Test fun jpegUsesRgb565WhenAllowed() =
        assertEquals(Bitmap.Config.RGB_565, decode(image(8, 8, JPEG), rgb565 = true).bitmap.config)

    @Test fun readErrorIsRethrown() {
        val bytes = image(100, 100)
        val e = IOException("gone")
        // The stream yields the first 50 bytes and then throws. That same exception object must
        // surface from decode.
        val open = { object : InputStream() { var n = 0; override fun read() = if (n < 50) bytes[n++].toInt() and 0xff else throw e } }
        assertSame(e, assertThrows(IOException::class.java) { decode(bytes, open = open) })
    }

    /**
     * Bytes that are not an image must end in IllegalStateException.
     */
    @Test(expected = IllegalStateException::class)
    fun nonImageIsRefused() { decode("not an image".toByteArray()) }

    @Test fun oneLineKinds() {
        val module = object : Module() { override val name = "M"; override fun definition() = "def" }
        val holder = LazyHolder(SchemaOwner())
        val service = ExpoFirebaseMessagingService()
        var ticks = 0
        var status: Map<String, Any?>? = null
        var time = -1L
        // Kind 0 runs the looper's callback exactly once.
        run(0, ProgressLooper { ticks++ })
        assertEquals(1, ticks)
        assertSame(holder, run(1, holder))
        assertEquals("SharedRef<String>", run(2, SharedRefTypeConverter(String::class.java)))
        // Kind 3 returns the manifest's extra object.
        assertEquals(1, (run(3, Manifest(JSONObject("""{"extra":{"a":1}}"""))) as JSONObject).getInt("a"))
        assertSame(service, (run(4, service) as ExpoFirebaseMessagingService.Delegate).service)
        assertEquals(mapOf("a" to 1), run(5, "a" to 1))
        assertEquals("CN=t", (run(7, CertificateChain(listOf(CERT))) as X509Certificate).subjectX500Principal.name)
        assertTrue(run(9, AVModule(ctx)) is AudioManager)
        run(10, PlayerData { status = it })
        assertEquals(mapOf("positionMillis" to 0L, "isPlaying" to false), status)
        // Kind 11 gives equal values for two EASClientID instances on the same context.
        assertEquals(run(11, EASClientID(ctx)), run(11, EASClientID(ctx)))
        assertEquals(mapOf("M" to module), run(12, ExpoBridgeModule(listOf(module))))
        assertEquals("M", run(13, ModuleHolder(module)))
        assertTrue(run(14, DataPersistor(ctx)) is SharedPreferences)
        assertEquals("def", run(15, module))
        assertEquals(mapOf("a" to 1, "b" to 2), run(16, arrayOf<Pair<*, *>>("a" to 1, "b" to 2)))
        assertEquals(listOf("first", "second"), run(17, RecordTypeConverter(Pair::class.java)))
        // Kinds 18 and 19 return a converter function, which passes a String value through
        // unchanged.
        assertEquals("x", (run(18, AnyType(String::class.java)) as (Any?) -> Any?)("x"))
        assertEquals("y", (run(19, TypeConverterComponent(AnyType(String::class.java))) as (Any?) -> Any?)("y"))
        assertTrue(run(20, ExpoBackgroundNotificationTasksModule(ctx)) is JobScheduler)
        assertTrue(run(21, ExpoNotificationCategoriesModule(ctx)) is SharedPreferences)
        assertTrue(run(22, ctx) is NotificationManager)
        assertTrue(run(23, AndroidXNotificationsChannelsProvider(ctx)) is NotificationManager)
        assertTrue(run(24, AudioFocusManager(ctx)) is AudioManager)
        // Kind 25 hands the clock callback a non-negative time.
        run(25, IntervalUpdateClock { time = it })
        assertTrue(time >= 0)
        assertTrue(run(26, VideoPlayer(ctx)) is AudioFocusManager)
        assertTrue(run(27, FullscreenActivityOrientationHelper(ctx) {}) is OrientationEventListener)
        // Kind 28 returns the same object on repeated calls with one holder.
        assertSame(run(28, holder), run(28, holder))
        // Kind 99 turns an array into an iterator over its elements in order.
        assertEquals(listOf("a", "b"), (run(99, arrayOf("a", "b")) as Iterator<*>).asSequence().toList())
    }
}
