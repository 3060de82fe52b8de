/*
 * Draws one frame of an animated text change: it builds the node for that frame's text, then hands
 * it to the renderer or to the default container.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class NodeContentTransitionFrame(
    private val currentText: String,
    private val node: NativeUINode,
    private val renderer: NodeRenderer?,
) : (AnimatedContentScope, String, Composer, Int) -> Unit {

    override fun invoke(frame: AnimatedContentScope, text: String, composer: Composer, changed: Int) {
        // Only frames whose text differs from the current text get a copied node; adding the
        // "text" pair replaces any existing entry in the props map.
        val frameNode = if (text == currentText) node else {
            node.copy(
                props = GenericProps(node.props.map + ("text" to text)),
            )
        }
        if (renderer != null) renderer.Render(frameNode, Modifier, composer, 48)
        else DefaultContainerNode(frameNode, Modifier, composer, 48)
    }
}
