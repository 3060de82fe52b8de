/* Stand-in for okio's Path: a file path over java.io.File. */
package okio

import java.io.File

class Path(private val file: File) {
    fun resolve(child: String): Path = Path(File(file, child))

    fun toFile(): File = file

    override fun toString(): String = file.path
}
