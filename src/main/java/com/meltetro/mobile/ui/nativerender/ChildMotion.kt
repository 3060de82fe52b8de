/*
 * Holds one child's animated opacity, an optional animated offset and a nullable offset target
 * that Compose observes as state.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntOffset

/**
 * One child's motion state.
 *
 * @param startHidden start at alpha 0 instead of fully shown.
 */
class ChildMotion(startHidden: Boolean) {
    val alpha = Animatable(if (startHidden) 0f else 1f)
    /**
     * Starts null, so no offset animation exists until one is assigned.
     */
    var placement: Animatable<IntOffset, AnimationVector2D>? = null
    /** Target of the motion; null until it is known. */
    val target = mutableStateOf<IntOffset?>(null)
}
