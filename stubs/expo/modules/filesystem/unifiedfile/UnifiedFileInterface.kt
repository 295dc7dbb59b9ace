// Stand-in: only the members this project calls.
package expo.modules.filesystem.unifiedfile

interface UnifiedFileInterface {
    fun getName(): String

    fun isDirectory(): Boolean
}
