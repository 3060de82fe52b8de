/*
 * Renders one stack level's body as a Box. The level's root node comes from the navigation cache,
 * or else from levelNodes, and the first child that is neither bar chrome nor a consumed type is
 * drawn. If there is no such child, the current screen content is drawn when this level is the
 * current uri, and an empty full-size box otherwise. The Box modifier chains the given scroll
 * modifier, full size, a background that screenBackground picks from the chosen child, and the
 * level padding. levelNodes is shared with the parent and sibling levels, so writing a cached root
 * here keeps it for later recompositions.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode

/** Inner content: background + level padding; the scroll modifier and padding are chosen by [ScreenBodyWrapper]. */
class ScreenBodyContent(
    private val uri: String,
    private val levelNodes: HashMap<String, NativeUINode>,
    private val scrollModifier: Modifier,
    private val levelPadding: PaddingValues,
    private val currentUri: String,
    private val screenContent: NativeUINode?,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
// The body runs unless the incoming change flags report nothing changed and the composer allows
// skipping; when both hold, the whole group is skipped and the previous output stays.
if ((changed and 0xB) != 0x2 || !composer.skipping) {
            // A cached root node is remembered for this level so it stays available once the cache drops it.
            val nodeRoot = NavigationCoordinator.rootNodeCache.get(uri)?.also { levelNodes.put(uri, it) }
                ?: levelNodes.get(uri)
            // Example: children [top_bar_title, column] yield column. If every child is bar chrome
            // or a type in consumedTypes, toolbarRoot is null and the later branches decide what
            // is drawn.
            val toolbarRoot = nodeRoot?.children?.firstOrNull { child ->
                child.type !in setOf(
                    "top_bar_action", "top_bar_title", "bottom_bar"
                ) && child.type !in NativeRootHostRegistry.consumedTypes
            }

            // Box: scroll modifier, full size, screen background, then level padding.
            val modifier = screenBackground(scrollModifier.fillMaxSize(), toolbarRoot, composer)
                .padding(paddingValues = levelPadding)
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalScope()
            val materializedModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
            val constructor = ComposeUiNode.Companion.Constructor_2
            // The Box node is emitted by hand. It is created on first insertion and reused
            // afterwards, and then its measure policy, composition locals, key hash and modifier
            // are applied to it in that order.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Updater.init_impl(composer, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
            Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
            Updater.set_impl(composer, materializedModifier, ComposeUiNode.Companion.SetModifier)
                // Each branch uses its own replace-group key. Switching between node, screen
                // content and empty box therefore replaces the group instead of reusing slots laid
                // out for another branch.
                if (toolbarRoot != null) {
                    composer.startReplaceGroup(56384306)
                    RendererFacade.NodeView(toolbarRoot, null, composer, 0, 2)
                    composer.end(false)
                } else if (uri == currentUri && screenContent != null) {
                    composer.startReplaceGroup(56530161)
                    RendererFacade.NodeView(screenContent, null, composer, 0, 2)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(56629609)
                    BoxKt.Box(Modifier.fillMaxSize(), composer, 6)
                    composer.end(false)
                }
            // Closes the node opened by startReusableNode, so the two calls must stay paired on
            // every path.
            composer.end(true)
} else {
composer.skipToGroupEnd()
}
}
}
