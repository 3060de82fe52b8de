/*
 * Holds one child's animated opacity, an optional animated offset and a nullable integer target
 * that Compose observes as state.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.mutableStateOf

/**
 * One child's motion state.
 *
 * @param startHidden start at alpha 0 instead of fully shown.
 */
internal class ChildMotion(startHidden: Boolean) {
    val alpha = Animatable(if (startHidden) 0f else 1f)
    /**
     * Starts null, so no offset animation exists until one is assigned.
     */
    var placement: Animatable<androidx.compose.ui.geometry.Offset, *>? = null
    /** Target of the motion; null until it is known. */
    val target = mutableStateOf<Int?>(null)
}
