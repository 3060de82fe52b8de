// Stand-in for Compose's alignments: bias-based placement of a size within a space.
package androidx.compose.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

/**
 * Placement goes by a bias from -1 to 1: half the leftover space times one plus the bias, rounded.
 * For example, size 20 in a space of 100 at bias 0 gives 40, and horizontal bias flips for
 * right-to-left layouts.
 */
fun interface Alignment {
    fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset

    fun interface Horizontal { fun align(size: Int, space: Int, layoutDirection: LayoutDirection): Int }
    fun interface Vertical { fun align(size: Int, space: Int): Int }

    companion object {
        val TopStart: Alignment = BiasAlignment(-1f, -1f)
        val TopCenter: Alignment = BiasAlignment(0f, -1f)
        val Center: Alignment = BiasAlignment(0f, 0f)
        val Top: Vertical = BiasAlignment.Vertical(-1f)
        val CenterVertically: Vertical = BiasAlignment.Vertical(0f)
        val Bottom: Vertical = BiasAlignment.Vertical(1f)
        val Start: Horizontal = BiasAlignment.Horizontal(-1f)
        val CenterHorizontally: Horizontal = BiasAlignment.Horizontal(0f)
        val End: Horizontal = BiasAlignment.Horizontal(1f)
    }
}

private fun biased(size: Int, space: Int, bias: Float) = ((space - size) / 2f * (1 + bias)).roundToInt()

data class BiasAlignment(val horizontalBias: Float, val verticalBias: Float) : Alignment {
    override fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset {
        val h = if (layoutDirection == LayoutDirection.Rtl) -horizontalBias else horizontalBias
        return IntOffset(biased(size.width, space.width, h), biased(size.height, space.height, verticalBias))
    }

    data class Horizontal(val bias: Float) : Alignment.Horizontal {
        override fun align(size: Int, space: Int, layoutDirection: LayoutDirection) =
            biased(size, space, if (layoutDirection == LayoutDirection.Rtl) -bias else bias)
    }

    data class Vertical(val bias: Float) : Alignment.Vertical {
        override fun align(size: Int, space: Int) = biased(size, space, bias)
    }
}

object AbsoluteAlignment {
    /** The explicit form resolves a modifier against the composer; composed modifiers are not used here. */
    @JvmStatic fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = modifier
}
