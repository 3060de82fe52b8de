/*
 * Holds the arguments of a node renderer call so Compose can rerun it when its scope restarts.
 * invoke dispatches on classId to one of five renderers, and each renderer
 * receives the stored node and modifier.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

// Restarts one of the node renderers on recomposition; classId selects the renderer.
internal class NodeRendererRestartLambda(private val node: NativeUINode, private val modifier: Modifier, private val flags: Int, private val classId: Int) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // The NodeView branch passes a fixed changed value and hands flags over as its own
                // argument. The other branches instead fold flags into the changed value with its
                // lowest bit set.
                NodeView(node, modifier, composer, Updater.updateChangedFlags(1), flags)
            }

            1 -> {
                NativeRootStackRenderer(node, modifier, composer, Updater.updateChangedFlags(flags or 1))
            }

            2 -> {
                NativeRootTabsRenderer(node, modifier, composer, Updater.updateChangedFlags(flags or 1))
            }

            3 -> {
                ResolvedNodeView(node, modifier, composer, Updater.updateChangedFlags(flags or 1))
            }

            else -> {
                // Any classId outside 0 to 3 falls through to the default container.
                DefaultContainerNode(node, modifier, composer, Updater.updateChangedFlags(flags or 1))
            }
        }
    }

    companion object {
        // Only the flags value is kept; the changed value is not used.
        fun create(node: NativeUINode, modifier: Modifier, changed: Int, flags: Int): NodeRendererRestartLambda {
            // create always yields the NodeView variant, classId 0.
            return NodeRendererRestartLambda(node, modifier, flags, 0)
        }
    }
}
