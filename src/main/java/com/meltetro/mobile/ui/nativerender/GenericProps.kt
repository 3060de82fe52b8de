/*
 * Reads node props defensively: each getter looks up one key and then converts it or falls back,
 * so a missing key or a wrong type never throws.
 */
package com.meltetro.mobile.ui.nativerender

/**
 * Typed, read-only view over a node's props map.
 *
 * Centralises defensive casts in one place so renderer code stays small —
 * adding a new prop adds one nullable-with-default accessor below, never a
 * `(props["..."] as? X)` scattered across the type files. Every accessor
 * falls back to a default when the prop is missing or has another type.
 */
data class GenericProps(val map: Map<String, Any?> = emptyMap()) {

    fun getString(key: String, default: String = ""): String =
        (map[key] as? String) ?: default

    /** Numeric read tolerant of Int/Long/Double (JSON number lanes). */
    fun getInt(key: String, default: Int): Int {
        val v = map[key]
        // Doubles truncate toward zero, so 2.9 reads as 2, and Longs beyond Int range wrap.
        return if (v is Number) v.toInt() else default
    }

    fun getFloat(key: String, default: Float): Float {
        val v = map[key]
        return if (v is Number) v.toFloat() else default
    }

    /**
     * Only a real Boolean counts; a string "true" or the number 1 yields the default.
     */
    fun getBool(key: String, default: Boolean = false): Boolean =
        (map[key] as? Boolean) ?: default

    /** A color given as a number or as a color string; `0` when missing. */
    fun getColor(key: String): Int {
        val v = map[key]
        if (v != null) {
            // A numeric color is used as the raw int, so a Long keeps only its low 32 bits.
            if (v is Number) return v.toInt()
            if (v is String) return ColorParser.parse(0, v)
        }
        return 0
    }

    /** A renderer callback id: numeric, `0` = none. */
    fun getCallbackId(key: String): Int {
        val v = map[key]
        return if (v is Number) v.toInt() else 0
    }

}
