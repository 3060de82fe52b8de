/*
 * Drives a placement animation toward the node's current offset, suspending until
 * LayoutPlacementSpec completes or the animation is cancelled.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.unit.IntOffset

/** Animates [placement] to [target] with [LayoutPlacementSpec]. */
suspend fun animateLayoutPlacement(
    placement: Animatable<IntOffset, AnimationVector2D>,
    target: IntOffset,
) {
    placement.animateTo(target, LayoutPlacementSpec)
}
