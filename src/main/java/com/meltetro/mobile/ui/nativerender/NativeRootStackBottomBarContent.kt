/*
 * Emits the bottom bar's content, with classId choosing the layout. Class 0 unwraps the bar node's
 * first child, resolves its background colour, and wraps it in a Box layout node built by hand,
 * with inset padding so the bar clears the system navigation bar. Any other class hands the bar
 * node straight to RendererFacade.NodeView. Both branches skip when Compose reports unchanged inputs.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ExcludeInsets
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode

/**
 * Bottom bar content. For class 0 the first child of the bottom bar node is drawn
 * in a full-width box with its background colour (the dark variant in dark theme)
 * and navigation-bar insets that exclude the IME; otherwise the node itself is drawn.
 */
class NativeRootStackBottomBarContent(
    private val bottomBarNode: NativeUINode?,
    private val classId: Int,
) : Function2<ComposerImpl, Int, Unit> {

    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (classId) {
            0 -> {
                // Same skip test as the other renderers: changed masked with 0b1011 equal to 2
                // means unchanged and not forced.
                if (((changed and 0xb) == 2) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Null when there is no bar node or it has no children, and then nothing is
                    // emitted.
                    val contentNode = bottomBarNode?.children?.firstOrNull()
                    if (contentNode != null) {
                        // The dark colour is only read in dark theme; 0 in either place means no
                        // colour is set.
                        val darkArgb = if (ScrollKt.isSystemInDarkTheme(composer)) contentNode.props.getColor("dark_bg_color") else 0
                        // E.g. in dark theme with dark_bg_color 0 the style colour is used; with
                        // no style as well, argb stays 0 and no background is added.
                        val argb = if (darkArgb != 0) darkArgb else (contentNode.style?.bgColor ?: 0)
                        val companion = Modifier.Companion
                        // then(companion) adds nothing, so a missing colour leaves only the
                        // full-width modifier.
                        var modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                                .then(
                                    if (argb != 0) {
                                        ScrollKt.background_bw27NRU(
                                            companion,
                                            argbToComposeColor(argb),
                                            ColorKt.RectangleShape
                                        )
                                    } else {
                                        companion
                                    }
                                )
                        // Navigation-bar insets minus IME insets: when the keyboard is open over
                        // the navigation bar, that padding drops to zero.
                        modifier = SizeKt.windowInsetsPadding(
                            modifier,
                            ExcludeInsets(
                                FlowRowOverflow.current(composer).navigationBars,
                                FlowRowOverflow.current(composer).ime
                            )
                        )
                        // Top-start alignment without propagating min constraints, so the child
                        // keeps its own size within the full-width box.
                        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                        val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                        val localMap = composer.currentCompositionLocalScope()
                        val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                        // Must be balanced by the end(true) after NodeView; it creates the layout
                        // node on first composition and reuses it afterwards.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(ComposeUiNode.Companion.Constructor_2)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.init_impl(composer, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                        // Draws the unwrapped child, not the bar node itself, inside the box.
                        RendererFacade.NodeView(contentNode, null, composer, 0, 2)
                        composer.end(true)
                    }
                }
            }

            else -> {
                if (((changed and 0xb) == 2) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Passes the node itself, which may be null, with no box, background or inset
                    // padding.
                    RendererFacade.NodeView(bottomBarNode, null, composer, 0, 2)
                }
            }
        }
    }
}
