/*
 * Dispatches a chrome node to its renderer by a fixed id; the private constructor limits instances
 * to the three in the companion.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Renderers for the native chrome: the root stack, the root tabs, and one that renders nothing. */
class NativeChromeNodeRenderer private constructor(private val rendererId: Int) : NodeRenderer {
    companion object {
        /** Renders a root stack node. */
        val ROOT_STACK = NativeChromeNodeRenderer(0)
        /** Renders a root tabs node. */
        val ROOT_TABS = NativeChromeNodeRenderer(1)
        /** Renders nothing. */
        val UNUSED = NativeChromeNodeRenderer(2)
    }

    @Composable
    override fun Render(node: NativeUINode, modifier: Modifier) {
        // Ids 0 and 1 pick the root stack and tabs renderers; any other id, as in UNUSED, composes
        // nothing.
        when (rendererId) {
            0 -> NativeRootStackRenderer(node, modifier)
            1 -> NativeRootTabsRenderer(node, modifier)
            else -> Unit
        }
    }
}
