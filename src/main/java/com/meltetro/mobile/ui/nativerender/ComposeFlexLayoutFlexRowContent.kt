/*
 * Supplies composition locals to two layers of the native renderer: a flex row child learns
 * whether its width is definite before FlexSlotContent composes it, and the mobile chrome root
 * measures safe-area insets and its own constraints before handing both down to
 * MobileChromeBranch. Values flow only downward through CompositionLocalProvider, so anything
 * reading these locals must be composed inside the provided content lambda. The three state
 * holders given to the root are forwarded untouched.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.view.ViewCompat

/** Composes one flex row child, telling it whether its width is definite. */
@Composable
private fun FlexRowContent(
    node: NativeUINode,
    animated: Modifier,
    alignment: BiasAlignment.Vertical,
    childMod: Modifier,
) {
    // rowChildDefinite decides per node, and the value is scoped to this child's FlexSlotContent
    // subtree only, so neighbouring row children each get their own answer.
    CompositionLocalProvider(LocalDefiniteWidth provides rowChildDefinite(node)) {
        FlexSlotContent(node, animated, alignment, childMod)
    }
}

/**
 * Measures the safe-area insets and the constraints available here, provides them
 * as composition locals and composes [MobileChromeBranch] inside them.
 */
@Composable
private fun MobileChromeRoot(
    firstState: MutableState<*>,
    indexState: MutableIntState,
    secondState: MutableState<*>,
) {
    // Establish this element's width/height constraints as the composition-local
    // available space for its children.
    BoxWithConstraints {
        val rootView = LocalView.current
        val density = LocalDensity.current
        // Top and bottom come from the root window insets (type mask 519); left and
        // right take the larger of the system-bar and display-cutout insets per edge.
        // Convert px → dp by density.
        val rootWindowInsets = ViewCompat.getRootWindowInsets(rootView)
        // When root insets are unavailable, top and bottom fall back to 0 instead of failing.
        val systemBarsInsets = rootWindowInsets?.getInsets(519)
        val topPx = systemBarsInsets?.top ?: 0
        val bottomPx = systemBarsInsets?.bottom ?: 0
        val systemInsets = WindowInsets.systemBars
        val cutoutInsets = WindowInsets.displayCutout
        // Left and right are read with a fixed Ltr direction, so they always describe the physical
        // left and right edges whatever the layout direction.
        val leftPx = maxOf(
            systemInsets.getLeft(density, LayoutDirection.Ltr),
            cutoutInsets.getLeft(density, LayoutDirection.Ltr),
        )
        val rightPx = maxOf(
            systemInsets.getRight(density, LayoutDirection.Ltr),
            cutoutInsets.getRight(density, LayoutDirection.Ltr),
        )
        // Only the bare dp number is provided, so consumers get plain floats; for example 96 px at
        // density 3.0 becomes 32f.
        val safeTop = with(density) { topPx.toDp().value }
        val safeBottom = with(density) { bottomPx.toDp().value }
        val safeLeft = with(density) { leftPx.toDp().value }
        val safeRight = with(density) { rightPx.toDp().value }
        // Available width and height come from the BoxWithConstraints maxWidth and maxHeight,
        // which are infinite when this box is unbounded in that direction.
        CompositionLocalProvider(
            LocalSafeAreaTop provides safeTop,
            LocalSafeAreaBottom provides safeBottom,
            LocalSafeAreaLeft provides safeLeft,
            LocalSafeAreaRight provides safeRight,
            LocalAvailableWidth provides maxWidth.value,
            LocalAvailableHeight provides maxHeight.value,
        ) { MobileChromeBranch(firstState, indexState, secondState) }
    }
}
