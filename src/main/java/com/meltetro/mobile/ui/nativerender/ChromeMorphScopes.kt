package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScopeImpl

/** The shared-transition scope paired with the pane's animated-visibility scope. */
internal class ChromeMorphScopes(
    val sharedScope: SharedTransitionScopeImpl,
    val paneScope: AnimatedVisibilityScope,
)
