package com.meltetro.mobile.ui.nativerender

import android.graphics.Color

/** Parses colour strings (`#RGB`, `#RRGGBB`, `#AARRGGBB`, names) to ARGB; [default] when unreadable. */
object ColorParser {
    fun parse(default: Int, s: String): Int {
        val h = s.trim()
        val full = if (h.length == 4 && h[0] == '#') "#" + h.drop(1).map { "$it$it" }.joinToString("") else h
        return try { Color.parseColor(full) } catch (e: IllegalArgumentException) { default }
    }
}
