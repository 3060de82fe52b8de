/* Stand-in for coil3's ImageLoader: only the route to ImageLoader.Builder that the callers take. */
package coil3

object ImageLoader {
    @JvmField
    val Builder = `ImageLoader$Builder`.Companion
}
