/*
 * A layout modifier node that draws its child with a press effect. collectPresses drives the
 * pressed animation from interaction events, and the layer block blends scale, alpha and vertical
 * offset toward the configured values by that progress. The three targets are snapshot state, so
 * updates from PressFeedbackElement redraw the layer without remeasuring.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class PressFeedbackNode(var interactionSource: MutableInteractionSourceImpl, scale: Float, opacity: Float, translateY: Float) : Modifier.Node(), LayoutModifierNode {

    var collecting: Job? = null
    var scale by mutableFloatStateOf(scale)
    var opacity by mutableFloatStateOf(opacity)
    var translateY by mutableFloatStateOf(translateY)
    val pressed = Animatable(0.0f)
    /**
     * With a damping ratio below 1 the spring overshoots, so progress can briefly pass 1 or dip
     * under 0.
     */
    val springSpec = spring<Float>(dampingRatio = 0.5f, stiffness = 1500.0f)

    override fun onAttach() {
        collecting?.cancel()
        // The node's coroutine scope is cancelled on detach, so collection restarts here on each
        // attach.
        collecting = coroutineScope.launch { collectPresses() }
    }

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        // The child is measured with the incoming constraints and its size is reported unchanged,
        // so the effect never moves siblings.
        val placeable = measurable.measure(constraints)
        val width = placeable.width
        val height = placeable.height
        // Blends from the resting state towards the pressed values as the press animation progresses.
        val placement: Placeable.PlacementScope.() -> Unit = {
            placeable.placeWithLayer(0, 0) {
                val progress = pressed.value
                // For scale 0.95 at progress 0.5 this gives 1 + (-0.05 × 0.5) = 0.975.
                val currentScale = 1f + (this@PressFeedbackNode.scale - 1f) * progress
                scaleX = currentScale
                scaleY = currentScale
                alpha = 1f + (this@PressFeedbackNode.opacity - 1f) * progress
                translationY = this@PressFeedbackNode.translateY * progress * density
            }
        }
        return layout(
            width,
            height,
            emptyMap(),
            placement
        )
    }
}
