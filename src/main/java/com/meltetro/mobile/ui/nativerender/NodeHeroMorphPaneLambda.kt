/*
 * Wraps a ChromeMorphPane call as a composable lambda that holds the shared-transition scope, the
 * pane's visibility scope, two flags and optional inner content.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

@OptIn(ExperimentalSharedTransitionApi::class)
internal class NodeHeroMorphPaneLambda(
    private val sharedScope: SharedTransitionScope,
    private val paneScope: AnimatedVisibilityScope,
    private val morphing: Boolean,
    private val outgoing: Boolean,
    private val innerContent: (@Composable () -> Unit)?,
) : (Composer, Int) -> Unit {

    /**
     * The incoming changed flags are ignored and a fixed value goes through updateChangedFlags
     * instead; the captured fields are passed on unchanged, in constructor order.
     */
    override fun invoke(composer: Composer, changed: Int) { ChromeMorphPane(sharedScope, paneScope, morphing, outgoing, innerContent, composer, updateChangedFlags(24641)) }
}
