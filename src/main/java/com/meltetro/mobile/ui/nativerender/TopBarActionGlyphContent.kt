/*
 * Holds an action, its icon name and its accessibility label, and draws the matching
 * TopBarActionGlyph when invoked inside composition.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.Composable

class TopBarActionGlyphContent(private val action: NativeUINode, private val icon: String, private val a11yLabel: String) {
    @Composable
    operator fun invoke() {
        TopBarActionGlyph(
            action = action,
            icon = icon,
            a11yLabel = a11yLabel,
        )
    }
}
