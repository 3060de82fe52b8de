/*
 * Draws one child NodeView with the animated modifier chained before childMod, so the animation's
 * modifiers wrap the child's own.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

class RowChildContent(
    val node: NativeUINode,
    val animated: Modifier,
    val childMod: Modifier,
    val variant: Int
) : (ComposerImpl, Int) -> Unit {

    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Skips when the changed bits report no change and the composer allows skipping; variant
        // does not affect what is drawn.
        if ((changed and 0xB) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            NodeView(
                node,
                animated.then(childMod),
                composer,
                0,
                0
            )
        }
    }
}
