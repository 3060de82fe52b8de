/*
 * Serves two roles for one ChildMotion. Variant 0 takes layout coordinates and writes the child's
 * rounded offset within its parent into motion.target. Other variants take a graphics layer scope
 * and copy motion.alpha into it. A variant given the other kind of input fails its cast with
 * ClassCastException.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.round

class ChildMotionUpdate(val motion: ChildMotion, val variant: Int) : (Any?) -> Unit {

    // Variant 0 records the child's position in its parent, every other variant applies the alpha.
    override fun invoke(input: Any?) {
        when (variant) {
            0 -> {
                val coordinates = input as LayoutCoordinates
                // A node with no parent coordinates, such as the root, records Offset.Zero.
                motion.target.value =
                    (coordinates.parentLayoutCoordinates?.localPositionOf(coordinates, Offset.Zero)
                        ?: Offset.Zero).round()
            }

            else -> {
                (input as ReusableGraphicsLayerScope).alpha = motion.alpha.value
            }
        }
    }
}
