/*
 * Drives a placement animation toward the node's current offset, suspending until
 * LayoutPlacementSpec completes or the animation is cancelled.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.unit.IntOffset

/** Animates [anim] to the placement [now] with [LayoutPlacementSpec]. */
suspend fun animateLayoutPlacement(
    anim: Animatable<IntOffset, AnimationVector2D>,
    now: IntOffset,
) {
    anim.animateTo(now, LayoutPlacementSpec)
}
