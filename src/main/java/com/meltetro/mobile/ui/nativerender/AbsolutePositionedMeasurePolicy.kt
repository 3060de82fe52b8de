/*
 * Measures the children of an absolutely positioned container. Dp insets are converted to pixels,
 * and children are measured against constraints that fix a size when both opposite edges are set.
 * An AbsoluteChildPlacement then positions them. The container always reports the incoming maximum
 * width and height as its own size.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

class AbsolutePositionedMeasurePolicy(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val hasLeft: Boolean,
    val hasRight: Boolean,
    val hasTop: Boolean,
    val hasBottom: Boolean
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val parentWidth = constraints.maxWidth
        val parentHeight = constraints.maxHeight
        // roundToPx uses the MeasureScope's density, so the pixel insets scale with screen
        // density.
        val leftPx = Dp(left).roundToPx()
        val topPx = Dp(top).roundToPx()
        val rightPx = Dp(right).roundToPx()
        val bottomPx = Dp(bottom).roundToPx()

        // With both left and right set, the width is fixed: 400 - 16 - 24 = 360. If the insets
        // exceed the parent, the width is clamped to 0 instead of going negative.
        val stretchW =
            if (hasLeft && hasRight) (parentWidth - leftPx - rightPx).let { if (it >= 0) it else 0 } else null
        val stretchH =
            if (hasTop && hasBottom) (parentHeight - topPx - bottomPx).let { if (it >= 0) it else 0 } else null

        // Without an opposite pair, the child may take any size from 0 up to the parent's maximum
        // on that axis.
        val childConstraints = Constraints(
            minWidth = stretchW ?: 0,
            maxWidth = stretchW ?: parentWidth,
            minHeight = stretchH ?: 0,
            maxHeight = stretchH ?: parentHeight,
        )
        val placeables = measurables.mapTo(ArrayList(measurables.size)) { it.measure(childConstraints) }

        // No alignment lines are exposed, and children are placed in measurement order, so later
        // ones draw on top of earlier ones.
        return layout(
            parentWidth,
            parentHeight,
            emptyMap(),
            AbsoluteChildPlacement(
                placeables,
                hasLeft,
                leftPx,
                hasRight,
                parentWidth,
                rightPx,
                hasTop,
                topPx,
                hasBottom,
                parentHeight,
                bottomPx
            )
        )
    }
}
