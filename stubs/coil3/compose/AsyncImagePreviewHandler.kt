/* Stand-in for coil3's AsyncImagePreviewHandler: its Default. */
package coil3.compose

interface AsyncImagePreviewHandler {
    companion object {
        @JvmField
        val Default: AsyncImagePreviewHandler = object : AsyncImagePreviewHandler {}
    }
}
