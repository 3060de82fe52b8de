// Stand-in for Compose's rounded corner shape: the four radii as given.
package androidx.compose.foundation.shape

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

data class RoundedCornerShape(val topStart: Dp, val topEnd: Dp, val bottomEnd: Dp, val bottomStart: Dp) : Shape

fun RoundedCornerShape(size: Dp) = RoundedCornerShape(size, size, size, size)

object RoundedCornerShapeKt {
    @JvmStatic fun RoundedCornerShape_0680j_4(size: Float) = RoundedCornerShape(Dp(size))
}
