/*
 * Forwards calls that carry Composer and changed arguments to the package's top-level functions
 * and drops those arguments. It also parses node text as a number, which NodeView's text
 * transition uses to pick its slide direction.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/** Facade under which some of the renderer's top-level functions are called. */
object RendererFacade {
    fun NodeView(node: NativeUINode?, modifier: Modifier?, composer: Composer, changed: Int, default: Int) =
        com.meltetro.mobile.ui.nativerender.NodeView(node, modifier, composer, changed, default)

    /** The text as a number, or null when it is not numeric. */
    fun numericValue(s: String): Double? = s.trim().toDoubleOrNull()

    /**
     * A two-argument content function is wrapped in a lambda that calls it with the current
     * composer and 0; null content stays null.
     */
    @OptIn(ExperimentalSharedTransitionApi::class)
    fun ChromeMorphPane(
        sharedScope: SharedTransitionScope, paneScope: AnimatedVisibilityScope, morphing: Boolean,
        outgoing: Boolean, content: ((Composer, Int) -> Unit)?, composer: Composer, changed: Int,
    ) = com.meltetro.mobile.ui.nativerender.ChromeMorphPane(
        sharedScope, paneScope, morphing, outgoing, content?.let { { it(currentComposer, 0) } },
    )

    /**
     * The composer is dropped, and only the key and the morphing flag reach the real function.
     */
    fun rememberChromeTransitionKey(targetKey: String, morphing: Boolean, composer: Composer): String =
        com.meltetro.mobile.ui.nativerender.rememberChromeTransitionKey(targetKey, morphing)
}
