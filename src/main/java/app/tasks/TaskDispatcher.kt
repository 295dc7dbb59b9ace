/*
 * Runs one of many small tasks picked by an integer kind, casting the single payload to whatever
 * type that branch expects. Most branches hand the payload to a static method of another class and
 * return its result. Two branches hold real logic. One sizes a memory cache from the device's
 * memory class. The other decodes an image stream into a drawable in three passes (bounds, EXIF
 * orientation, pixels), applying sampling, density scaling, and a flip or rotation. Each call to
 * invoke runs only the one branch chosen by kind.
 */
package app.tasks

import app.dispatch.IllegalArgument
import memory.MemoryPool
import sources.SourceHolder
import image.DrawableResult
import image.LazyHolder
import image.OptionsUtils
import decode.DecodeDefaults
import decode.DecodeInfo
import decode.DecodeRequest
import decode.DecodeResult
import exif.ExifStream
import metadata.ExifReader
import cache.CacheFactory
import cache.CacheManager
import host.HostState
import schema.SchemaBuilder
import sizing.SizeResolver
import com.google.firebase.messaging.s
import com.google.firebase.messaging.u_2
import expo.modules.av.AVModule
import expo.modules.av.player.PlayerData
import expo.modules.av.progress.ProgressLooper
import expo.modules.easclient.EASClientID
import expo.modules.kotlin.ExpoBridgeModule
import expo.modules.kotlin.ModuleHolder
import expo.modules.kotlin.activityresult.DataPersistor
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.objects.ObjectDefinitionBuilder
import expo.modules.kotlin.records.RecordTypeConverter
import expo.modules.kotlin.sharedobjects.SharedRefTypeConverter
import expo.modules.kotlin.types.AnyType
import expo.modules.kotlin.types.TypeConverterComponent
import expo.modules.manifests.core.Manifest
import expo.modules.notifications.notifications.background.ExpoBackgroundNotificationTasksModule
import expo.modules.notifications.notifications.categories.ExpoNotificationCategoriesModule
import expo.modules.notifications.notifications.channels.AndroidXNotificationsChannelsProvider
import expo.modules.notifications.service.ExpoFirebaseMessagingService
import expo.modules.updates.codesigning.CertificateChain
import expo.modules.video.AudioFocusManager
import expo.modules.video.IntervalUpdateClock
import expo.modules.video.player.VideoPlayer
import expo.modules.video.utils.FullscreenActivityOrientationHelper
import request.ImageOptions
import request.ResizeOptions
import dimensions.Dimensions
import dimensions.SizeMode
import streams.PeekSources
import streams.SourceStream
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import kotlin.math.roundToInt

/**
 * Producer that runs one of several tasks on its payload, chosen by [kind].
 */
class TaskDispatcher(
  @JvmField val kind: Int,
  @JvmField val payload: Any?,
) : Function0<Any?> {

  /**
   * The payload cast in each branch must match its kind, or the cast throws ClassCastException;
   * kinds above 28 treat the payload as an array and return an iterator over it.
   */
  override fun invoke(): Any? =
    when (kind) {
      0 ->
        ProgressLooper.a(payload as ProgressLooper) as Any?
      1 -> payload
      2 ->
        SharedRefTypeConverter.a(payload as SharedRefTypeConverter) as Any?
      3 ->
        Manifest.a(payload as Manifest) as Any?
      4 ->
        ExpoFirebaseMessagingService.b(payload as ExpoFirebaseMessagingService)
      // Builds a map holding the one key/value pair carried by the payload.
      5 ->
        mapOf(payload as Pair<*, *>) as Any?
      6 -> {
        // Builds a memory cache sized as a share of the app's memory class
        val ctx: Context = (payload as s).s as Context
        // A low-RAM device gets a 15% share; a normal device, or any failure while querying the
        // ActivityManager, gets 20%.
        val percent: Double =
          try {
            val am = ctx.getSystemService(ActivityManager::class.java)!!
            if (am.isLowRamDevice) 0.15 else 0.2
          } catch (_: Exception) {
            0.2
          }
        require(percent in 0.0..1.0) { "percent must be in the range [0.0, 1.0]." }
        val memoryPool = MemoryPool(9)
        // Apps with the large-heap flag use largeMemoryClass, others use memoryClass; both are in
        // megabytes, and 256 is the fallback when the query throws.
        val totalMemoryMb: Int =
          try {
            val am = ctx.getSystemService(ActivityManager::class.java)!!
            if ((ctx.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
              am.largeMemoryClass
            } else {
              am.memoryClass
            }
          } catch (_: Exception) {
            256
          }
        // Example: memoryClass 256 at 20% gives 0.2 × 256 × 1024 × 1024 = 53,687,091 bytes after
        // truncation to Long.
        val maxBytes = (percent * (totalMemoryMb * 1024L * 1024L)).toLong()
        // A positive byte budget picks HostState; a budget of zero or less falls back to the u_2
        // factory, and both share the same memoryPool.
        val cacheFactory: CacheFactory =
          if (maxBytes > 0) HostState(maxBytes, memoryPool) else u_2(3, memoryPool)
        CacheManager(cacheFactory, memoryPool)
      }
      7 ->
        CertificateChain.a(payload as CertificateChain) as Any?
      8 -> decode(payload as DecodeRequest)
      9 ->
        AVModule.b(payload as AVModule)
      10 ->
        PlayerData.b(payload as PlayerData) as Any?
      11 ->
        EASClientID.a(payload as EASClientID)
      12 ->
        ExpoBridgeModule.a(payload as ExpoBridgeModule)
      13 ->
        ModuleHolder.a(payload as ModuleHolder)
      14 ->
        DataPersistor.a(payload as DataPersistor) as Any?
      15 ->
        Module.a(payload as Module) as Any?
      16 ->
        ObjectDefinitionBuilder.a(payload as Array<Pair<*, *>>)
      17 ->
        RecordTypeConverter.a(payload as RecordTypeConverter) as Any?
      18 ->
        AnyType.a(payload as AnyType)
      19 ->
        TypeConverterComponent.a(payload as TypeConverterComponent)
      20 ->
        ExpoBackgroundNotificationTasksModule.b(payload as ExpoBackgroundNotificationTasksModule)
      21 ->
        ExpoNotificationCategoriesModule.c(payload as ExpoNotificationCategoriesModule)
      22 ->
        AndroidXNotificationsChannelsProvider.a(payload as Context)
      23 ->
        AndroidXNotificationsChannelsProvider.b(payload as AndroidXNotificationsChannelsProvider)
      24 ->
        AudioFocusManager.a(payload as AudioFocusManager) as Any?
      25 ->
        IntervalUpdateClock.c(payload as IntervalUpdateClock) as Any?
      26 ->
        VideoPlayer.a(payload as VideoPlayer) as Any?
      27 ->
        FullscreenActivityOrientationHelper.a(payload as FullscreenActivityOrientationHelper) as Any?
      28 ->
        (payload as LazyHolder)
          .owner.lazySchemaBuilder.value as SchemaBuilder?
      else -> (payload as Array<Any?>).iterator()
    }

  /**
   * Decodes the request's source into a bitmap drawable, applying EXIF orientation,
   * sampling and density scaling.
   */
  private fun decode(decodeRequest: DecodeRequest): Any {
    val defaults = decodeRequest.requestOptions
    val options = BitmapFactory.Options()
    // Read errors are recorded in the wrapper and rethrown after each pass.
    val source = decodeRequest.imageSource.source()
    val wrapper = SourceHolder(source)
    // The bounds and EXIF passes read through peeks of bufferedSource, while the final pixel pass
    // reads bufferedSource itself.
    val bufferedSource = PeekSources.buffer(wrapper)
    // read the bounds — first decode pass with inJustDecodeBounds
    options.inJustDecodeBounds = true
    var firstPeek = bufferedSource.peek()
    BitmapFactory.decodeStream(SourceStream(firstPeek, 1), null, options)
    val boundsException = wrapper.exception
    if (boundsException != null) throw boundsException
    options.inJustDecodeBounds = false

    // Read flip and rotation from the EXIF orientation.
    // Policy 0 reads EXIF only for JPEG, WebP and HEIC/HEIF; any other policy always reads it.
    val outMimeType = options.outMimeType
    val readExif: Boolean =
      when (decodeRequest.orientationPolicy.kind) {
        0 ->
          outMimeType != null &&
            (outMimeType == "image/jpeg" || outMimeType == "image/webp" ||
              outMimeType == "image/heic" || outMimeType == "image/heif")
        else -> true
      }
    // Decodes the standard EXIF orientation codes 1–8 into a mirror flag plus a clockwise
    // rotation.
    val flipAndRotate: DecodeInfo =
      if (readExif) {
        val freshPeek = bufferedSource.peek()
        val freshStream = SourceStream(freshPeek, 1)
        val exifStream = ExifStream(freshStream)
        val exifReader = ExifReader(exifStream)
        val orientation =
          exifReader.getAttributeInt(
            1,
            "Orientation",
          )
        // Codes 2, 4, 5 and 7 are the mirrored ones; for example, 4 is a mirror plus 180 degrees
        // and 7 is a mirror plus 90 degrees.
        val flip = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
        val rotationDegrees: Int =
          when (
            exifReader.getAttributeInt(1, "Orientation")
          ) {
            // Each rotation pairs a plain code with its mirrored twin (3/4, 6/7, 8/5), so the flip
            // flag and the rotation together cover all eight codes.
            3, 4 -> 180
            5, 8 -> 270
            6, 7 -> 90
            else -> 0
          }
        DecodeInfo(flip, rotationDegrees)
      } else {
        DecodeInfo.NONE
      }
    val rotationDegrees = flipAndRotate.rotationDegrees
    val flip = flipAndRotate.flipped
    val exifException = wrapper.exception
    if (exifException != null) throw exifException

    // Configure the decode options.
    options.inMutable = false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val colorSpaceSlot = OptionsUtils.get(defaults, ImageOptions.COLOR_SPACE) as ColorSpace?
      if (colorSpaceSlot != null) {
        options.inPreferredColorSpace = colorSpaceSlot
      }
    }
    val premultiplied = OptionsUtils.get(defaults, ImageOptions.PREMULTIPLIED) as Boolean
    val context = defaults.context
    options.inPremultiplied = premultiplied
    // When a flip or rotation will follow, the result is later drawn through a Canvas, so a
    // missing config, or one passing the b_2.p check, is replaced by ARGB_8888.
    var decodeMode = OptionsUtils.get(defaults, ImageOptions.BITMAP_CONFIG) as Bitmap.Config?
    if (flip || rotationDegrees > 0) {
      val isHardware = decodeMode != null && android.support.v4.media.session.b_2.p(decodeMode)
      if (isHardware || decodeMode == null) decodeMode = Bitmap.Config.ARGB_8888
    }
    // JPEG carries no alpha, so when allowed, an ARGB_8888 request for a JPEG drops to RGB_565,
    // which uses half the bytes per pixel.
    if (OptionsUtils.get(defaults, ImageOptions.ALLOW_RGB565) as Boolean) {
      if (decodeMode == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
        decodeMode = Bitmap.Config.RGB_565
      }
    }
    // A source whose bounds pass reported RGBA_F16 keeps that depth unless a HARDWARE config was
    // requested.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (options.outConfig == Bitmap.Config.RGBA_F16 && decodeMode != Bitmap.Config.HARDWARE) {
        decodeMode = Bitmap.Config.RGBA_F16
      }
    }
    options.inPreferredConfig = decodeMode

    // Sample size and density scaling.
    val outWidth = options.outWidth
    val outHeight = options.outHeight
    // Bounds of zero or less mean the first pass could not read a size, so the pixels are decoded
    // at full size with no scaling.
    val needsSample = outWidth > 0 && outHeight > 0
    if (!needsSample) {
      options.inSampleSize = 1
      options.inScaled = false
    } else {
      // swap width and height when the image is rotated by 90 or 270 degrees
      var swapWidth = outWidth
      var swapHeight = outHeight
      if (rotationDegrees == 90 || rotationDegrees == 270) {
        swapWidth = outHeight
        swapHeight = outWidth
      }
      val target = defaults.size
      val mode = defaults.scale
      // Target width is packed in the upper 32 bits, target height in the lower 32 bits
      val targetSize =
        SizeResolver.computeTargetSize(
          swapWidth,
          swapHeight,
          target,
          mode,
          OptionsUtils.get(defaults, ResizeOptions.MAX_SIZE) as Dimensions?,
        )
      val targetWidth = (targetSize shr 32).toInt()
      val targetHeight = (targetSize and 0xffffffffL).toInt()
      // Integer division followed by highestOneBit gives a power-of-two ratio; for example, a
      // 4000×3000 source with an 800×600 target gives 5 and 5, so both ratios are 4.
      val widthRatio = Integer.highestOneBit(swapWidth / targetWidth)
      val heightRatio = Integer.highestOneBit(swapHeight / targetHeight)
      var sampleSize =
        when (mode.ordinal) {
          0 -> Math.min(widthRatio, heightRatio)
          1 -> Math.max(widthRatio, heightRatio)
          else -> throw IllegalArgument(0)
        }
      // A source smaller than its target yields a ratio of 0 (for example, 500/1000), so the
      // sample size falls back to 1.
      sampleSize = if (sampleSize > 0) sampleSize else 1
      options.inSampleSize = sampleSize

      // The scale finishes the resize after sampling; in the 4000×3000 example, sampling by 4
      // gives 1000×750, and ordinal 0 yields max(800/1000, 600/750) = 0.8.
      val scale: Double =
        when (defaults.scale.ordinal) {
          0 -> Math.max(targetWidth / (swapWidth / sampleSize.toDouble()), targetHeight / (swapHeight / sampleSize.toDouble()))
          1 -> Math.min(targetWidth / (swapWidth / sampleSize.toDouble()), targetHeight / (swapHeight / sampleSize.toDouble()))
          else -> throw IllegalArgument(0)
        }
      // Under INEXACT precision the image is never enlarged, so any scale above 1.0 is capped at
      // 1.0.
      val finalScale =
        if (defaults.precision === SizeMode.INEXACT && scale > 1.0) 1.0 else scale
      if (finalScale == 1.0) {
        options.inScaled = false
      } else {
        options.inScaled = true
        // BitmapFactory scales by inTargetDensity/inDensity, and pinning one side to
        // Integer.MAX_VALUE keeps that ratio precise; a scale of 0.8 gives a target of
        // round(MAX_VALUE × 0.8) over MAX_VALUE.
        if (finalScale > 1.0) {
          options.inDensity = (Integer.MAX_VALUE / finalScale).roundToInt()
          options.inTargetDensity = Integer.MAX_VALUE
        } else {
          options.inDensity = Integer.MAX_VALUE
          options.inTargetDensity = (Integer.MAX_VALUE.toDouble() * finalScale).roundToInt()
        }
      }
    }

    // Decode the pixels.
    val bitmap: Bitmap? =
      try {
        // This pass consumes bufferedSource; on a throw, the source and the error go to c_2.c and
        // the error is rethrown.
        BitmapFactory.decodeStream(SourceStream(bufferedSource, 1), null, options)
      } catch (e: Throwable) {
        com.bumptech.glide.c_2.c(bufferedSource, e)
        throw e
      }
    // The source is closed here only when decodeStream returned without throwing.
    bufferedSource.close()
    val decodeException = wrapper.exception
    if (decodeException != null) throw decodeException
    if (bitmap == null) {
      throw IllegalStateException("BitmapFactory returned a null bitmap. " +
        "Often this means BitmapFactory could not decode the image data " +
        "read from the image source (e.g. network, disk, or memory) as it's " +
        "not encoded as a valid image format.")
    }

    // Set the density, then flip and rotate.
    bitmap.density = context.resources.displayMetrics.densityDpi
    val flipAndTransform: Bitmap =
      if (flip || rotationDegrees > 0) {
        val matrix = Matrix()
        val pivotX = bitmap.width / 2f
        val pivotY = bitmap.height / 2f
        if (flip) matrix.postScale(-1.0f, 1.0f, pivotX, pivotY)
        if (rotationDegrees > 0) matrix.postRotate(rotationDegrees.toFloat(), pivotX, pivotY)
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        // mapRect yields the transformed bounding box; for example, a 400×300 bitmap rotated 90
        // degrees about (200,150) maps to left 50, top -50, so the translation is (-50, 50).
        matrix.mapRect(rect)
        if (rect.left != 0f || rect.top != 0f) {
          matrix.postTranslate(-rect.left, -rect.top)
        }
        // A quarter-turn swaps width and height, so the 400×300 example gets a 300×400 target
        // bitmap.
        val rotatedShape =
          if (rotationDegrees == 90 || rotationDegrees == 270) {
            Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
          } else {
            Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
          }
        Canvas(rotatedShape).drawBitmap(bitmap, matrix, DecodeDefaults.paint)
        // The untransformed bitmap is recycled because only the redrawn copy is returned.
        bitmap.recycle()
        rotatedShape
      } else {
        bitmap
      }

    // Wrap the bitmap in the result.
    val resources = context.resources
    val drawable = BitmapDrawable(resources, flipAndTransform)
    val result: DrawableResult = OptionsUtils.toImage(drawable)
    // Reports whether the pixels differ from the source size, either through a sample size above 1
    // or through density scaling.
    val isSampledOrScaled = options.inSampleSize > 1 || options.inScaled
    return DecodeResult(result, isSampledOrScaled)
  }
}
