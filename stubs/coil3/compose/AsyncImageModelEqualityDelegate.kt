/* Stand-in for coil3's AsyncImageModelEqualityDelegate: its Default. */
package coil3.compose

interface AsyncImageModelEqualityDelegate {
    companion object {
        @JvmField
        val Default: AsyncImageModelEqualityDelegate = object : AsyncImageModelEqualityDelegate {}
    }
}
