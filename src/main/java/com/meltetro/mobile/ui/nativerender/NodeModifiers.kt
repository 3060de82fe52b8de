/*
 * Turns node data into Compose drawing values: a packed ARGB integer becomes an sRGB Color, and
 * corner props or a single radius become a rounded shape.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.unit.dp

/** Convert ARGB Int to Compose Color. alpha 0.0 -> Transparent. */
internal fun argbToComposeColor(argb: Int): Color {
    // Example: alpha byte 0x80 gives 128/255, about 0.5, and red byte 0xFF gives 1; ushr keeps the
    // shift unsigned for negative Ints.
    val a = ((argb ushr 24) and 0xFF) / 255f
    if (a <= 0f) return Color.Transparent
    val r = ((argb ushr 16) and 0xFF) / 255f
    val g = ((argb ushr 8) and 0xFF) / 255f
    val b = (argb and 0xFF) / 255f
    return Color(red = r, green = g, blue = b, alpha = a, colorSpace = ColorSpaces.Srgb)
}

/**
 * Shape for a node. The four corner props are used when `radius_tl` is set;
 * otherwise the uniform `cornerRadius` applies when positive, else no rounding.
 */
internal fun nodeShape(cornerRadius: Float, props: GenericProps): RoundedCornerShape {
    // Per-corner mode depends only on whether "radius_tl" is present; any of the other three
    // corners that is missing then reads as 0.
    if (props.map.containsKey("radius_tl")) {
        val tl = props.getFloat("radius_tl", 0f)
        val tr = props.getFloat("radius_tr", 0f)
        val br = props.getFloat("radius_br", 0f)
        val bl = props.getFloat("radius_bl", 0f)
        return RoundedCornerShape(tl.dp, tr.dp, br.dp, bl.dp)
    }
    return if (cornerRadius > 0f) RoundedCornerShape(cornerRadius.dp)
    else RoundedCornerShape(0.dp)
}
