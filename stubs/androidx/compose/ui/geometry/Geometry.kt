// Stand-in for Compose's geometry: Offset (packed float pair, as Java sees it), Size and Rect.
package androidx.compose.ui.geometry

import kotlin.math.sqrt

@JvmInline
value class Offset(val packedValue: Long) {
    val x: Float get() = Float.fromBits((packedValue shr 32).toInt())
    val y: Float get() = Float.fromBits(packedValue.toInt())
    fun getDistance(): Float = sqrt(x * x + y * y)
    operator fun minus(other: Offset) = Offset(x - other.x, y - other.y)

    companion object {
        val Zero = Offset(0f, 0f)
        @JvmStatic fun getDistance_impl(packed: Long) = Offset(packed).getDistance()
        @JvmStatic fun minus_MK_Hz9U(a: Long, b: Long) = (Offset(a) - Offset(b)).packedValue
    }
}

fun Offset(x: Float, y: Float) = Offset((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))

data class Size(val width: Float, val height: Float)

data class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    val width get() = right - left
    val height get() = bottom - top
}
