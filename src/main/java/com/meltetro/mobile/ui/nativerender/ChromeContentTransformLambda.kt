/*
 * Builds the content transform for chrome content switching between string states, with one
 * duration shared by every enter and exit animation. The "numeric" type slides and fades
 * vertically in the direction the value moved, and size changes are not clipped. Any other type
 * only cross-fades.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.AnimatedContentTransitionScopeImpl
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.using

internal class ChromeContentTransformLambda(
    private val transitionType: String,
    private val durationMillis: Int,
) : (AnimatedContentTransitionScopeImpl<String>) -> ContentTransform {
    override fun invoke(transitionScope: AnimatedContentTransitionScopeImpl<String>): ContentTransform {
        return if (transitionType == "numeric") {
            // Numeric content slides vertically according to whether the value grew or shrank.
            val initial = RendererFacade.numericValue(transitionScope.initialState)
            val target = RendererFacade.numericValue(transitionScope.targetState)
            // A null value on either side counts as increasing, so new content enters from below.
            val increasing = initial == null || target == null || target >= initial
            val direction = if (increasing) 1 else -1
            // For a value going from 5 to 3, direction is -1, so the new content enters from above
            // by its full height while the old content moves down a third of its height.
            ContentTransform(
                slideInVertically(
                    animationSpec = tween(durationMillis = durationMillis),
                ) { direction * it } + fadeIn(tween(durationMillis = durationMillis)),
                slideOutVertically(
                    animationSpec = tween(durationMillis = durationMillis),
                ) { -direction * it / 3 } + fadeOut(tween(durationMillis = durationMillis)),
            ) using SizeTransform(clip = false)
        } else {
            ContentTransform(
                fadeIn(tween(durationMillis = durationMillis)),
                fadeOut(tween(durationMillis = durationMillis)),
            )
        }
    }
}
