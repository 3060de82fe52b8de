// Stand-in for Compose's node updater and the merged helpers the explicit call forms use.
package androidx.compose.runtime

import androidx.compose.ui.node.ComposeUiNode

/**
 * Updates apply straight to the current node, and init blocks run only while inserting.
 */
object Updater {
    @JvmStatic fun <T> set_impl(composer: Composer, value: T, block: ComposeUiNode.(T) -> Unit) = composer.currentNode.block(value)
    @JvmStatic fun <T> init_impl(composer: Composer, value: T, block: ComposeUiNode.(T) -> Unit) { if (composer.inserting) composer.currentNode.block(value) }
    @JvmStatic fun reconcile_impl(composer: Composer, block: ComposeUiNode.() -> Unit) = composer.currentNode.block()
    @JvmStatic fun updateChangedFlags(flags: Int): Int = flags
    @JvmStatic fun CompositionLocalProvider(value: ProvidedValue<*>, content: Function2<Composer, Int, Unit>, composer: Composer, changed: Int) =
        composer.provide(arrayOf(value)) { content(composer, 0) }
}
