// Stand-in: only the members this project calls.
package expo.modules.image.blurhash

class BlurhashModelLoader {
    companion object {
        // The hash of a "blurhash:/<hash>" model.
        fun a(s: String) = s.substringAfter("blurhash:/")
    }
}
