/* Stand-in for coil3's RealDiskCache: entries as files in one directory, least recently used dropped past maxSize bytes. */
package coil3.disk

import java.io.File
import java.security.MessageDigest
import okio.FileSystem
import okio.Path

class RealDiskCache(val maxSize: Long, val fileSystem: FileSystem, val directory: Path) {
    private fun file(key: String): File {
        val name = MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }
        return File(directory.toFile().apply { mkdirs() }, name)
    }

    val size: Long get() = directory.toFile().listFiles()?.sumOf { it.length() } ?: 0L

    operator fun get(key: String): ByteArray? =
        file(key).takeIf { it.isFile }?.apply { setLastModified(System.currentTimeMillis()) }?.readBytes()

    operator fun set(key: String, bytes: ByteArray) {
        file(key).writeBytes(bytes)
        var total = size
        // Oldest modified time goes first; coil's cache keeps its use order in a journal, not file
        // times.
        for (f in directory.toFile().listFiles()!!.sortedBy { it.lastModified() }) {
            if (total <= maxSize) break
            total -= f.length()
            f.delete()
        }
    }
}
