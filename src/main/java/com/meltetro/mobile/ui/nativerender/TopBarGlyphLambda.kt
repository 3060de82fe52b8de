/*
 * Stores the glyph's arguments so Compose can rerun TopBarActionGlyph alone when only that glyph's
 * scope is invalidated, ignoring the incoming changed value.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater

/** Restart lambda that recomposes [TopBarActionGlyph] for a top-bar action. */
class TopBarGlyphLambda(
    private val action: NativeUINode,
    private val icon: String,
    private val a11yLabel: String?,
    private val flags: Int,
    private val classId: Int,
) : Function2<ComposerImpl, Int, Unit> {

    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Setting bit 0 marks the call as forced, so the rerun glyph does not skip on its stored
        // flags.
        TopBarActionGlyph(action, icon, a11yLabel, composer, Updater.updateChangedFlags(flags or 1))
    }
}
