/*
 * The scroll state that the chrome follows, given to a stack level's body through
 * LocalChromeScrollController (null: the body is not joined to the bar), and the level background.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.background
import androidx.compose.foundation.ScrollKt
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
class NativeChromeScrollController(private val scrollBehavior: TopAppBarScrollBehavior) {
    /** 0 while the bars are fully shown, 1 once scrolling has retracted them. */
    val collapsedFraction: Float
        get() = scrollBehavior.state.collapsedFraction
}

typealias ChromeScrollController = NativeChromeScrollController

val LocalChromeScrollController = compositionLocalOf<NativeChromeScrollController?> { null }

@OptIn(ExperimentalMaterial3Api::class)
fun rememberChromeScrollController(
    scrollBehavior: TopAppBarScrollBehavior,
    barReactsToScroll: Boolean,
    composer: Composer,
): NativeChromeScrollController? = remember(scrollBehavior, barReactsToScroll) {
    if (barReactsToScroll) NativeChromeScrollController(scrollBehavior) else null
}

/** Adds [node]'s background (dark_bg_color in dark theme, else its style colour), if it has one. */
fun screenBackground(modifier: Modifier, node: NativeUINode?, composer: Composer): Modifier {
    if (node == null) return modifier
    val darkArgb = if (ScrollKt.isSystemInDarkTheme(composer)) node.props.getColor("dark_bg_color") else 0
    val argb = if (darkArgb != 0) darkArgb else (node.style?.bgColor ?: 0)
    return if (argb != 0) modifier.background(argbToComposeColor(argb)) else modifier
}
