/*
 * Turns a content's full width into a horizontal slide offset, with the sign set by the variant
 * and the direction flag.
 */
package com.meltetro.mobile.ui.nativerender

internal class NodeContentSlideOffset(
    private val isForward: Boolean,
    private val variant: Int,
) : (Int) -> Int {

    // Variant 0 and the other variant slide in opposite directions
    override fun invoke(fullWidth: Int): Int {
        return when (variant) {
            // Example: width 300 going forward gives 300 for variant 0, and -300 for any other
            // variant.
            0 -> if (isForward) fullWidth else -fullWidth
            else -> if (isForward) -fullWidth else fullWidth
        }
    }
}
