package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Facade under which some of the renderer's top-level functions are called. */
object PropKey {
    fun NodeView(node: NativeUINode?, modifier: Modifier?, composer: Composer, changed: Int, default: Int) =
        com.meltetro.mobile.ui.nativerender.NodeView(node, modifier, composer, changed, default)

    /** The text as a number, or null when it is not numeric. */
    fun numericValue(s: String): Double? = s.trim().toDoubleOrNull()
}
