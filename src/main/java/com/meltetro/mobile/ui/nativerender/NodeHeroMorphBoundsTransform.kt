/*
 * Supplies a shared-element bounds transform that uses one captured animation spec for every
 * morph.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.ui.geometry.Rect

@OptIn(ExperimentalSharedTransitionApi::class)
internal class NodeHeroMorphBoundsTransform(
    private val spec: FiniteAnimationSpec<Rect>,
) : BoundsTransform {

    /**
     * Both rectangles are ignored, so every size or position change runs with the same spec.
     */
    override fun createAnimationSpec(bounds: Rect, targetBounds: Rect): FiniteAnimationSpec<Rect> { return spec }
}
