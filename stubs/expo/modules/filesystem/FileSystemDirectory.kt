// Stand-in: only the members this project calls.
package expo.modules.filesystem

import expo.modules.filesystem.unifiedfile.UnifiedFileInterface

class FileSystemDirectory {
    companion object {
        fun a(f: UnifiedFileInterface) = f.getName()

        fun d(f: UnifiedFileInterface) = f.isDirectory()
    }
}
