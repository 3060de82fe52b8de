/*
 * A composable lambda that receives an animated Modifier. It publishes childDefinite through
 * LocalDefiniteWidth and renders the node through a RowChildContent that applies the animated
 * modifier ahead of childMod.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Modifier

class FlexColumnAnimatedContent(
    val childDefinite: Boolean,
    val node: NativeUINode,
    val childMod: Modifier
) : (Modifier, ComposerImpl, Int) -> Unit {

    override fun invoke(animated: Modifier, composer: ComposerImpl, changed: Int) {
        // The group is skipped only when the changed bits report nothing new, after animated has
        // been compared if the caller gave no state for it, and the composer allows skipping.
        if ((if ((changed and 0xE) == 0) changed or (if (composer.changed(animated))
                4
            else
                2) else changed) and 0x5B == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // rememberComposableLambda keeps one lambda instance per key, so the inner content is
        // reused across recompositions instead of being rebuilt.
        Updater.CompositionLocalProvider(
            LocalDefiniteWidth provides childDefinite,
            Thread_jvmKt.rememberComposableLambda(
                979190513,
                RowChildContent(node, animated, childMod, 1),
                composer
            ),
            composer,
            56
        )
    }
}
