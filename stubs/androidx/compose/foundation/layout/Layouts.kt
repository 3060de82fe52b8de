// Stand-in for Compose's Box, Column, Row and Spacer: plain measure policies over the children, recorded as nodes.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.callSite
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ParentDataElement
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.emit
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

interface BoxScope {
    fun Modifier.align(alignment: Alignment): Modifier = then(ParentDataElement { alignment })
}

internal object BoxScopeInstance : BoxScope

class BoxMeasurePolicy(val alignment: Alignment, private val propagateMinConstraints: Boolean) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val c = if (propagateMinConstraints) constraints else constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.map { it.measure(c) }
        val w = constraints.constrainWidth(placeables.maxOfOrNull { it.width } ?: 0)
        val h = constraints.constrainHeight(placeables.maxOfOrNull { it.height } ?: 0)
        return layout(w, h) {
            placeables.forEachIndexed { i, p -> placeInBox(this, p, measurables[i], layoutDirection, w, h, alignment) }
        }
    }
}

fun placeInBox(scope: Placeable.PlacementScope, placeable: Placeable, measurable: Measurable, layoutDirection: LayoutDirection, boxWidth: Int, boxHeight: Int, alignment: Alignment) {
    val a = measurable.parentData as? Alignment ?: alignment
    val pos = a.align(IntSize(placeable.width, placeable.height), IntSize(boxWidth, boxHeight), layoutDirection)
    with(scope) { placeable.place(pos.x, pos.y) }
}

@RequiresOptIn
annotation class ExperimentalLayoutApi

interface BoxWithConstraintsScope : BoxScope {
    val constraints: Constraints
    val maxWidth: Dp
    val maxHeight: Dp
}

/** Content sees the constraints of the last measure; a change recomposes it. */
@Composable
fun BoxWithConstraints(modifier: Modifier = Modifier, contentAlignment: Alignment = Alignment.TopStart, content: @Composable BoxWithConstraintsScope.() -> Unit) {
    val c = currentComposer
    val metrics = LocalView.current.resources.displayMetrics
    val density = LocalDensity.current
    // Before the first measure the content sees 0 up to the display's pixel size. Compose's
    // BoxWithConstraints composes content inside measure, so it always sees the real constraints.
    val state = c.cache(callSite(), emptyArray()) { mutableStateOf(Constraints(0, metrics.widthPixels, 0, metrics.heightPixels)) }
    val box = BoxMeasurePolicy(contentAlignment, false)
    val scope = object : BoxWithConstraintsScope {
        override val constraints get() = state.value
        // An unbounded width converts Constraints.Infinity's pixel count to dp here, where Compose
        // reports Dp.Infinity; maxHeight behaves the same way.
        override val maxWidth get() = with(density) { constraints.maxWidth.toDp() }
        override val maxHeight get() = with(density) { constraints.maxHeight.toDp() }
    }
    emit(c, "BoxWithConstraints", modifier, MeasurePolicy { m, cs ->
        if (state.value != cs) state.value = cs
        with(box) { measure(m, cs) }
    }, { scope.content() }) {}
}

object BoxKt {
    @JvmStatic fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        BoxMeasurePolicy(alignment, propagateMinConstraints)
    @JvmStatic fun Box(modifier: Modifier, composer: Composer, changed: Int) {
        emit(composer, "Box", modifier, BoxMeasurePolicy(Alignment.TopStart, false), null) {}
    }
}

@Composable
fun Box(modifier: Modifier = Modifier, contentAlignment: Alignment = Alignment.TopStart, propagateMinConstraints: Boolean = false, content: @Composable BoxScope.() -> Unit = {}) {
    emit(currentComposer, "Box", modifier, BoxMeasurePolicy(contentAlignment, propagateMinConstraints), { BoxScopeInstance.content() }) {}
}

object Arrangement {
    interface Horizontal {
        val spacing: Dp get() = 0.dp
        fun arrange(density: Density, totalSize: Int, sizes: IntArray, layoutDirection: LayoutDirection, outPositions: IntArray)
    }
    interface Vertical {
        val spacing: Dp get() = 0.dp
        fun arrange(density: Density, totalSize: Int, sizes: IntArray, outPositions: IntArray)
    }
    interface HorizontalOrVertical : Horizontal, Vertical {
        override val spacing: Dp get() = 0.dp
    }

    private class Fixed(private val bias: Float, override val spacing: Dp = 0.dp, private val between: Boolean = false) : HorizontalOrVertical {
        override fun arrange(density: Density, totalSize: Int, sizes: IntArray, layoutDirection: LayoutDirection, outPositions: IntArray) {
            arrange(density, totalSize, sizes, outPositions)
            if (layoutDirection == LayoutDirection.Rtl) for (i in sizes.indices) outPositions[i] = totalSize - outPositions[i] - sizes[i]
        }
        override fun arrange(density: Density, totalSize: Int, sizes: IntArray, outPositions: IntArray) {
            val gap = with(density) { spacing.roundToPx() }
            val used = sizes.sum() + gap * (sizes.size - 1).coerceAtLeast(0)
            val free = (totalSize - used).coerceAtLeast(0)
            // With between set, leftover pixels are split by integer division. Free 10 over four
            // children gives gaps of 3, so the added offsets are 0, 3, 6 and 9 px. Compose's
            // SpaceBetween rounds fractional gaps instead, giving 0, 3, 7 and 10.
            val extra = if (between && sizes.size > 1) free / (sizes.size - 1) else 0
            // Start, Center and End put the (1 + bias) / 2 share of the free space first and
            // truncate it. With free 5 and Center this starts at 2 px, where Compose's Center
            // rounds 2.5 up to 3.
            var pos = if (between) 0 else (free * (1 + bias) / 2).toInt()
            for (i in sizes.indices) { outPositions[i] = pos; pos += sizes[i] + gap + extra }
        }
    }

    val Top: Vertical = Fixed(-1f)
    val Bottom: Vertical = Fixed(1f)
    val Start: Horizontal = Fixed(-1f)
    val End: Horizontal = Fixed(1f)
    val Center: HorizontalOrVertical = Fixed(0f)
    val SpaceBetween: HorizontalOrVertical = Fixed(-1f, between = true)
    fun spacedBy(space: Dp): HorizontalOrVertical = Fixed(-1f, space)
}

internal class Weight(val weight: Float, val fill: Boolean)

/** Column (vertical) or Row: children in sequence on the main axis, weighted ones share what is left. */
internal class LinearPolicy(private val vertical: Boolean, private val arrange: Density.(Int, IntArray, LayoutDirection, IntArray) -> Unit,
                            private val cross: (Int, Int, LayoutDirection) -> Int) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val maxMain = if (vertical) constraints.maxHeight else constraints.maxWidth
        val maxCross = if (vertical) constraints.maxWidth else constraints.maxHeight
        fun c(main: Int, minMain: Int) = if (vertical) Constraints(0, maxCross, minMain, main) else Constraints(minMain, main, 0, maxCross)
        val placeables = arrayOfNulls<Placeable>(measurables.size)
        var used = 0
        measurables.forEachIndexed { i, m ->
            if (m.parentData !is Weight) placeables[i] = m.measure(c(if (maxMain == Constraints.Infinity) maxMain else (maxMain - used).coerceAtLeast(0), 0))
                .also { used += if (vertical) it.height else it.width }
        }
        val weights = measurables.sumOf { ((it.parentData as? Weight)?.weight ?: 0f).toDouble() }.toFloat()
        val free = if (maxMain == Constraints.Infinity) 0 else (maxMain - used).coerceAtLeast(0)
        measurables.forEachIndexed { i, m ->
            val w = m.parentData as? Weight ?: return@forEachIndexed
            // Each weighted share is truncated. Free 100 over three weight-1 children gives 33
            // each and leaves 1 px unused, whereas Compose's Row and Column hand out the leftover
            // pixel, giving 34, 33 and 33.
            val share = (free * w.weight / weights).toInt()
            placeables[i] = m.measure(c(share, if (w.fill) share else 0)).also { used += if (vertical) it.height else it.width }
        }
        val ps = placeables.map { it!! }
        val mainSize = (if (vertical) constraints.constrainHeight(used) else constraints.constrainWidth(used))
        val crossSize = ps.maxOfOrNull { if (vertical) it.width else it.height } ?: 0
        val w = if (vertical) constraints.constrainWidth(crossSize) else mainSize
        val h = if (vertical) mainSize else constraints.constrainHeight(crossSize)
        val positions = IntArray(ps.size)
        arrange(this, mainSize, IntArray(ps.size) { if (vertical) ps[it].height else ps[it].width }, layoutDirection, positions)
        return layout(w, h) {
            ps.forEachIndexed { i, p ->
                if (vertical) p.place(cross(p.width, w, layoutDirection), positions[i])
                else p.place(positions[i], cross(p.height, h, layoutDirection))
            }
        }
    }
}

interface ColumnScope {
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = then(ParentDataElement { Weight(weight, fill) })
}
interface RowScope {
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = then(ParentDataElement { Weight(weight, fill) })
}
internal object ColumnScopeInstance : ColumnScope
internal object RowScopeInstance : RowScope

internal fun columnPolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal): MeasurePolicy =
    LinearPolicy(true, { total, sizes, _, out -> arrangement.arrange(this, total, sizes, out) }, { s, sp, d -> alignment.align(s, sp, d) })

internal fun rowPolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical): MeasurePolicy =
    LinearPolicy(false, { total, sizes, dir, out -> arrangement.arrange(this, total, sizes, dir, out) }, { s, sp, _ -> alignment.align(s, sp) })

object ColumnKt {
    @JvmStatic fun columnMeasurePolicy(verticalArrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        columnPolicy(verticalArrangement, horizontalAlignment)
}

@Composable
fun Column(modifier: Modifier = Modifier, verticalArrangement: Arrangement.Vertical = Arrangement.Top, horizontalAlignment: Alignment.Horizontal = Alignment.Start, content: @Composable ColumnScope.() -> Unit) {
    emit(currentComposer, "Column", modifier, columnPolicy(verticalArrangement, horizontalAlignment), { ColumnScopeInstance.content() }) {}
}

@Composable
fun Row(modifier: Modifier = Modifier, horizontalArrangement: Arrangement.Horizontal = Arrangement.Start, verticalAlignment: Alignment.Vertical = Alignment.Top, content: @Composable RowScope.() -> Unit) {
    emit(currentComposer, "Row", modifier, rowPolicy(horizontalArrangement, verticalAlignment), { RowScopeInstance.content() }) {}
}

@Composable
fun Spacer(modifier: Modifier) {
    emit(currentComposer, "Spacer", modifier, null, null) {}
}
