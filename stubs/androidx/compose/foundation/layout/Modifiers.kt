// Stand-in for Compose's size and padding modifiers: layout elements that change the node's constraints and size.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.node.emit
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class PaddingValues(val start: Dp = 0.dp, val top: Dp = 0.dp, val end: Dp = 0.dp, val bottom: Dp = 0.dp)

/**
 * Negative padding is accepted here without a check; Compose throws for negative padding.
 */
fun Modifier.padding(start: Dp = 0.dp, top: Dp = 0.dp, end: Dp = 0.dp, bottom: Dp = 0.dp): Modifier = layout { m, c ->
    val l = start.roundToPx(); val t = top.roundToPx(); val h = l + end.roundToPx(); val v = t + bottom.roundToPx()
    fun shrink(x: Int, by: Int) = if (x == Constraints.Infinity) x else (x - by).coerceAtLeast(0)
    val p = m.measure(Constraints(shrink(c.minWidth, h), shrink(c.maxWidth, h), shrink(c.minHeight, v), shrink(c.maxHeight, v)))
    layout(c.constrainWidth(p.width + h), c.constrainHeight(p.height + v)) { p.placeRelative(l, t) }
}

fun Modifier.padding(horizontal: Dp = 0.dp, vertical: Dp = 0.dp): Modifier = padding(horizontal, vertical, horizontal, vertical)
fun Modifier.padding(all: Dp): Modifier = padding(all, all, all, all)
fun Modifier.padding(paddingValues: PaddingValues): Modifier =
    padding(paddingValues.start, paddingValues.top, paddingValues.end, paddingValues.bottom)

private fun Modifier.sized(w: Dp?, h: Dp?, fillW: Float = 0f, fillH: Float = 0f): Modifier = layout { m, c ->
    var cs = c
    if (w != null) w.roundToPx().let { cs = cs.copy(minWidth = c.constrainWidth(it), maxWidth = c.constrainWidth(it)) }
    if (h != null) h.roundToPx().let { cs = cs.copy(minHeight = c.constrainHeight(it), maxHeight = c.constrainHeight(it)) }
    // The fraction of maxWidth is truncated and not raised to minWidth; Compose rounds it and
    // coerces it into minWidth..maxWidth. An unbounded width leaves the constraints as they are,
    // as in Compose.
    if (fillW > 0 && c.hasBoundedWidth) (c.maxWidth * fillW).toInt().let { cs = cs.copy(minWidth = it, maxWidth = it) }
    if (fillH > 0 && c.hasBoundedHeight) (c.maxHeight * fillH).toInt().let { cs = cs.copy(minHeight = it, maxHeight = it) }
    val p = m.measure(cs)
    layout(p.width, p.height) { p.place(0, 0) }
}

fun Modifier.size(size: Dp): Modifier = sized(size, size)
fun Modifier.width(width: Dp): Modifier = sized(width, null)
fun Modifier.height(height: Dp): Modifier = sized(null, height)
fun Modifier.fillMaxSize(fraction: Float = 1f): Modifier = sized(null, null, fraction, fraction)
fun Modifier.fillMaxWidth(fraction: Float = 1f): Modifier = sized(null, null, fillW = fraction)
fun Modifier.fillMaxHeight(fraction: Float = 1f): Modifier = sized(null, null, fillH = fraction)

object SizeKt {
    @JvmStatic fun fillMaxWidth(modifier: Modifier, fraction: Float) = modifier.fillMaxWidth(fraction)
    @JvmField val Horizontal = WindowInsetsSides(1 or 4)
    @JvmStatic fun windowInsetsPadding(modifier: Modifier, insets: WindowInsets) = modifier.windowInsetsPadding(insets)
    @JvmStatic fun Spacer(composer: Composer, modifier: Modifier) { emit(composer, "Spacer", modifier, null, null) {} }
    @JvmStatic fun padding_VpY3zN4(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.padding(Dp(horizontal), Dp(vertical))
}
