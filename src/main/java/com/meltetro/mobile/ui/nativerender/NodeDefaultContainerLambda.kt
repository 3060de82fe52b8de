package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Draws a node's children in a flex container whose direction is fixed at construction, and reads
 * the remaining layout settings from the node.
 */
internal class NodeDefaultContainerLambda(private val direction: Int, private val modifier: Modifier, private val node: NativeUINode) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Skips the group when the changed bits show no new input and the composer allows
        // skipping.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val layout = node.layout
            // A node without layout gets justifyContent 0, alignItems 3, zero gap and flexWrap 0.
            val justifyContent = layout?.justifyContent ?: 0
            val alignItems = layout?.alignItems ?: 3
            val gap = layout?.gap ?: 0.0f
            val flexWrap = layout?.flexWrap ?: 0
            FlexContainer(
                direction,
                justifyContent,
                alignItems,
                gap,
                flexWrap,
                node.children,
                modifier,
                composer,
                12845056
            )
        }
    }
}
