// Stand-in for Compose's Color: an sRGB ARGB value kept in the high 32 bits, as Compose packs it.
package androidx.compose.ui.graphics

import androidx.compose.ui.graphics.colorspace.ColorSpace

@JvmInline
value class Color(val value: ULong) {
    val argb: Int get() = (value shr 32).toInt()
    val alpha: Float get() = (argb ushr 24) / 255f
    fun copy(alpha: Float = this.alpha) = Color(((alpha * 255 + 0.5f).toInt() shl 24) or (argb and 0xffffff))
    override fun toString() = "#%08X".format(argb)

    companion object {
        val Unspecified = Color(0x10uL)
        val Transparent = Color(0)
        val White = Color(0xffffffff.toInt())
    }
}

fun Color(argb: Int) = Color((argb.toLong() shl 32).toULong())
fun Color(argb: Long) = Color(argb.toInt())
/**
 * Ignores colorSpace and always packs sRGB, unlike Compose, which keeps the given space.
 */
fun Color(red: Float, green: Float, blue: Float, alpha: Float = 1f, colorSpace: ColorSpace? = null) =
    Color(((alpha * 255 + .5f).toInt() shl 24) or ((red * 255 + .5f).toInt() shl 16) or ((green * 255 + .5f).toInt() shl 8) or (blue * 255 + .5f).toInt())
