package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.AnimatedVisibilityScope

/** Key pairing a chrome element's [ref] with the animated [pane] it belongs to. */
data class InertChromeKey(
    val ref: String,
    val pane: AnimatedVisibilityScope,
)
