/*
 * Facade object under which some top-level renderer functions are called.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

object PropKey {
    @OptIn(ExperimentalSharedTransitionApi::class)
    fun ChromeMorphPane(
        sharedScope: SharedTransitionScope, paneScope: AnimatedVisibilityScope, morphing: Boolean,
        outgoing: Boolean, content: (@Composable () -> Unit)?, composer: Composer, changed: Int,
    ) = com.meltetro.mobile.ui.nativerender.ChromeMorphPane(sharedScope, paneScope, morphing, outgoing, content)

    fun rememberChromeTransitionKey(targetKey: String, morphing: Boolean, composer: Composer): String =
        com.meltetro.mobile.ui.nativerender.rememberChromeTransitionKey(targetKey, morphing)
}
