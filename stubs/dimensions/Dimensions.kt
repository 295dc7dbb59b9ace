// Stand-in for the dimensions library: only the members this project calls.
package dimensions

/** Size in px; a value <= 0 leaves that axis undefined. */
class Dimensions(@JvmField val width: Int, @JvmField val height: Int) {
    companion object {
        @JvmField val ORIGINAL = Dimensions(0, 0)
    }
}

/** FILL covers the target, FIT fits inside it. */
enum class Scale { FILL, FIT }

/** INEXACT never upscales. */
enum class SizeMode { EXACT, INEXACT }
