/* Stand-in for okio's FileSystem: the host file system and its temporary directory. */
package okio

import java.io.File

abstract class FileSystem {
    companion object {
        @JvmField
        val SYSTEM: FileSystem = object : FileSystem() {}

        @JvmField
        val SYSTEM_TEMPORARY_DIRECTORY: Path = Path(File(System.getProperty("java.io.tmpdir")!!))
    }
}
