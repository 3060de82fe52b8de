package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Top-bar action content; each action is drawn by the shared `TopBarActionView` renderer.
internal fun topBarActionsContent(
    actions: List<NativeUINode>,
): @Composable RowScope.() -> Unit = {
    actions.forEach { TopBarActionView(it) }
}

// Actions slot of a top app bar; the bar variant does not change it.
internal fun TopBarActions(variant: Int, actions: List<NativeUINode>) = topBarActionsContent(actions)
