// Stand-in: only the members this project calls.
package expo.modules.filesystem.unifiedfile

import java.io.File

class JavaFile(@JvmField val file: File) : UnifiedFileInterface {
    override fun getName(): String = file.name

    override fun isDirectory() = file.isDirectory

    companion object {
        fun a(f: File) = JavaFile(f)
    }
}
