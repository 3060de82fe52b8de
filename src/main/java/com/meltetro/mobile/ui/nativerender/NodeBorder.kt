package com.meltetro.mobile.ui.nativerender

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.drawscope.Stroke
import coil3.memory.RealStrongMemoryCache
import okhttp3.internal.http.StatusLine

/** A node's border: its outline as [BorderGeometry] segments, stroked solid, dashed or dotted. */
object NodeBorder {
    /** Pairs a border path with the stroke used to draw it, both fixed at construction. */
    class Run(@JvmField val path: AndroidPath, @JvmField val stroke: Stroke)

    /** The run of a [w]×[h] px box's rounded outline, inset by half the thickness; [style] 0 solid, 1 dashed, 2 dotted. */
    fun stroke(style: Int, w: Float, h: Float, radiusPx: Float, thicknessPx: Float): Run {
        val i = thicknessPx / 2f
        val r = (radiusPx - i).coerceAtMost(minOf(w, h) / 2f - i).coerceAtLeast(0f)
        val k = r * 0.5523f
        val l = i; val t = i; val rt = w - i; val b = h - i
        val segments = listOf(
            BorderGeometry.Segment.Line(p(l + r, t), p(rt - r, t)),
            BorderGeometry.Segment.Curve(p(rt - r, t), p(rt - r + k, t), p(rt, t + r - k), p(rt, t + r)),
            BorderGeometry.Segment.Line(p(rt, t + r), p(rt, b - r)),
            BorderGeometry.Segment.Curve(p(rt, b - r), p(rt, b - r + k), p(rt - r + k, b), p(rt - r, b)),
            BorderGeometry.Segment.Line(p(rt - r, b), p(l + r, b)),
            BorderGeometry.Segment.Curve(p(l + r, b), p(l + r - k, b), p(l, b - r + k), p(l, b - r)),
            BorderGeometry.Segment.Line(p(l, b - r), p(l, t + r)),
            BorderGeometry.Segment.Curve(p(l, t + r), p(l, t + r - k), p(l + r - k, t), p(l + r, t)),
        )
        val stroker = StatusLine(7)
        stroker.code = style
        return stroker.stroke(RealStrongMemoryCache(segments, null), thicknessPx, if (radiusPx > 0f) radiusPx else thicknessPx, true)
    }

    private fun p(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
}

/** A packed point as the (boxed) Offset that Java hands to Kotlin callers. */
fun boxedOffset(packed: Long): Offset? = Offset(packed)
