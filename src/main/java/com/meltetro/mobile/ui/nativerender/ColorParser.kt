package com.meltetro.mobile.ui.nativerender

import android.graphics.Color

/** Parses colour strings (`#RGB`, `#RRGGBB`, `#AARRGGBB`, names) to ARGB; [default] when unreadable. */
object ColorParser {
    fun parse(default: Int, color: String): Int {
        val trimmed = color.trim()
        val full = if (trimmed.length == 4 && trimmed[0] == '#') "#" + trimmed.drop(1).map { "$it$it" }.joinToString("") else trimmed
        return try { Color.parseColor(full) } catch (e: IllegalArgumentException) { default }
    }
}
