// Stand-in for Compose's units: Dp, TextUnit, Density, Constraints, IntOffset, IntSize, LayoutDirection.
package androidx.compose.ui.unit

import kotlin.math.roundToInt

@JvmInline
value class Dp(val value: Float) : Comparable<Dp> {
    override fun compareTo(other: Dp) = value.compareTo(other.value)
    operator fun plus(other: Dp) = Dp(value + other.value)
    operator fun minus(other: Dp) = Dp(value - other.value)
    operator fun times(other: Float) = Dp(value * other)
}

val Int.dp: Dp get() = Dp(toFloat())
val Float.dp: Dp get() = Dp(this)
val Double.dp: Dp get() = Dp(toFloat())

/**
 * Keeps only the number and no unit type, unlike Compose's TextUnit.
 */
@JvmInline
value class TextUnit(val value: Float) { companion object { val Unspecified = TextUnit(Float.NaN) } }

val Int.sp: TextUnit get() = TextUnit(toFloat())
val Float.sp: TextUnit get() = TextUnit(this)
val Double.sp: TextUnit get() = TextUnit(toFloat())

interface Density {
    val density: Float
    // Defaults to 1 here, while in Compose each Density supplies its own fontScale.
    val fontScale: Float get() = 1f
    fun Dp.toPx(): Float = value * density
    fun Dp.roundToPx(): Int = toPx().roundToInt()
    fun Int.toDp(): Dp = Dp(this / density)
}

fun Density(density: Float, fontScale: Float = 1f): Density = object : Density {
    override val density = density
    override val fontScale = fontScale
}

enum class LayoutDirection { Ltr, Rtl }

data class IntOffset(val x: Int, val y: Int) {
    operator fun minus(other: IntOffset) = IntOffset(x - other.x, y - other.y)
    companion object { val Zero = IntOffset(0, 0) }
}

data class IntSize(val width: Int, val height: Int)

data class Constraints(val minWidth: Int = 0, val maxWidth: Int = Infinity, val minHeight: Int = 0, val maxHeight: Int = Infinity) {
    val hasBoundedWidth get() = maxWidth != Infinity
    val hasBoundedHeight get() = maxHeight != Infinity
    fun constrainWidth(w: Int) = w.coerceIn(minWidth, maxWidth)
    fun constrainHeight(h: Int) = h.coerceIn(minHeight, maxHeight)

    companion object {
        const val Infinity = Int.MAX_VALUE
        fun fixed(width: Int, height: Int) = Constraints(width, width, height, height)
        // Passes the bounds through unchanged; Compose may shrink them to fit its packed encoding.
        fun fitPrioritizingWidth(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int) =
            Constraints(minWidth, maxWidth, minHeight, maxHeight)
    }
}
