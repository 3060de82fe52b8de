/*
 * Measures a row in two passes over its children, then places them: unweighted children take width
 * first (those whose spec keeps its width before the rest), and weighted children split what is
 * left by weight. Each unweighted measurement draws down the shared running totals usedWidth,
 * spacingUsed and maxChildHeight, so the order of measurement decides who gets squeezed when width
 * runs out. The resulting widths feed the arrangement, which yields the x positions, and each
 * child is placed vertically by the optional bias alignment, or at the top without one.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt
import kotlin.math.sign

/**
 * The Row measure policy used when something in the row keeps its content width. It measures the
 * kept-width children first at their desired width, hands whatever remains to the elastic children
 * by weight, then lays the row out by the arrangement.
 */
class KeptWidthsFirstRowPolicy(
    val arrangement: Arrangement.Horizontal,
    val rowAlignment: BiasAlignment.Vertical?,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val maxWidth = constraints.maxWidth
        val spacingPx = arrangement.spacing.roundToPx()
        // Children whose layoutId is not a RowChildSpec count as weight 0 without kept width, so
        // they fall to the second pass.
        val specs = measurables.map { it.layoutId as? RowChildSpec }
        val placeables = arrayOfNulls<Placeable>(measurables.size)
        var usedWidth = 0
        var maxChildHeight = 0
        var spacingUsed = 0

        fun measureUnweighted(i: Int) {
            // Each child is offered only the width not yet used; under unbounded width the offer
            // stays unbounded.
            val remaining = if (maxWidth != Constraints.Infinity) (maxWidth - usedWidth).coerceAtLeast(0) else Constraints.Infinity
            val placeable = measurables[i].measure(Constraints(maxWidth = remaining, maxHeight = constraints.maxHeight))
            // Spacing follows this child, but never more than the width left after it.
            spacingUsed = spacingPx.coerceAtMost((maxWidth - usedWidth - placeable.width).coerceAtLeast(0))
            usedWidth += placeable.width + spacingUsed
            maxChildHeight = maxOf(maxChildHeight, placeable.height)
            placeables[i] = placeable
        }

        var weightSum = 0f
        var weightedCount = 0
        for (i in measurables.indices) {
            if ((specs[i]?.weight ?: 0f) > 0f) {
                weightSum += specs[i]!!.weight
                weightedCount++
            } else if (specs[i]?.keepsWidth == true) {
                measureUnweighted(i)
            }
        }
        // The other unweighted children are measured after the kept-width ones, so they only get
        // the width those leave.
        for (i in measurables.indices) {
            if (placeables[i] == null && (specs[i]?.weight ?: 0f) <= 0f) measureUnweighted(i)
        }

        val weightedWidth: Int = if (weightedCount > 0) {
            // Weighted children share what is left after the unweighted ones and the gaps between
            // the weighted children themselves.
            val rowWidth = if (maxWidth != Constraints.Infinity) maxWidth else constraints.minWidth
            // Gaps count only between weighted children: three of them with 8 px spacing give 16
            // px.
            val gaps = spacingPx.toLong() * (weightedCount - 1)
            var slackPx = (rowWidth - usedWidth - gaps).coerceAtLeast(0).toLong()
            // Pixels per unit of weight, kept as a fraction so each share is rounded on its own.
            val weightFill = slackPx / weightSum
            // What is left after rounding every share is handed out one px at a time below.
            for (i in measurables.indices) slackPx -= ((specs[i]?.weight ?: 0f) * weightFill).roundToInt()
            var weightedTotal = 0
            for (i in measurables.indices) {
                val weight = specs[i]?.weight ?: 0f
                if (weight <= 0f) continue
                // Each weighted child in turn takes one px of the rounding remainder, or gives one
                // back when rounding up overshot; for 100 px over three weight-1 children, shares
                // round to 33 and the first gets 34.
                val step = slackPx.sign
                slackPx -= step
                val share = (weight * weightFill).roundToInt()
                val grant = maxOf(0, share + step)
                val placeable = measurables[i].measure(
                    Constraints.fitPrioritizingWidth(
                        if (grant != Constraints.Infinity) grant else 0,
                        grant,
                        0,
                        constraints.maxHeight,
                    ),
                )
                weightedTotal += placeable.width
                maxChildHeight = maxOf(maxChildHeight, placeable.height)
                placeables[i] = placeable
            }
            // The weighted part is what those children measured plus their gaps, capped by the
            // width still free.
            val free = (maxWidth - usedWidth).coerceAtLeast(0)
            (weightedTotal + gaps).toInt().coerceIn(0, free)
        } else {
            // Without weighted children the spacing added after the last measured child would be a
            // trailing gap, so it is taken back.
            usedWidth -= spacingUsed
            0
        }

        // Row width is the unweighted total plus the weighted part, never below the minimum width.
        val width = (weightedWidth + usedWidth).coerceAtLeast(0).coerceAtLeast(constraints.minWidth)
        val height = maxChildHeight.coerceAtLeast(constraints.minHeight)
        val sizes = IntArray(placeables.size) { placeables[it]?.width ?: 0 }
        val positions = IntArray(measurables.size)
        // The arrangement turns the measured widths into x offsets in positions, honouring the
        // layout direction.
        arrangement.arrange(this, width, sizes, layoutDirection, positions)
        return layout(width, height, emptyMap()) {
            for (i in placeables.indices) {
                val placeable = placeables[i] ?: continue
                // Without an alignment every child sits at the top.
                val y = rowAlignment?.align(placeable.height, height) ?: 0
                placeable.place(positions[i], y)
            }
        }
    }
}
