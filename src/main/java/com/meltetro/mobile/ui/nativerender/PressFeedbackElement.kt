/*
 * Describes press feedback for a modifier chain. create builds a PressFeedbackNode from the four
 * values. On later recompositions Compose compares elements with equals and calls update to push
 * new values into the existing node instead of rebuilding it.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.ui.node.ModifierNodeElement
import kotlinx.coroutines.launch

internal class PressFeedbackElement(val interactionSource: MutableInteractionSourceImpl, val scale: Float, val opacity: Float, val translateY: Float) : ModifierNodeElement<PressFeedbackNode>() {

    override fun create(): PressFeedbackNode {
        return PressFeedbackNode(interactionSource, scale, opacity, translateY)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PressFeedbackElement) return false
        // Floats are compared with compareTo, so NaN matches NaN and 0.0 differs from -0.0, which
        // agrees with how Float.hashCode treats them.
        return interactionSource == other.interactionSource && scale.compareTo(other.scale) == 0 &&
                opacity.compareTo(other.opacity) == 0 &&
                translateY.compareTo(other.translateY) == 0
    }

    override fun hashCode(): Int {
        val m = (((interactionSource.hashCode() * 31) + scale.hashCode()) * 31 + opacity.hashCode()) * 31
        return translateY.hashCode() + m
    }

    override fun toString(): String {
        return "PressFeedbackElement(interactionSource=" + interactionSource + ", scale=" + scale + ", opacity=" + opacity + ", translateY=" + translateY + ")"
    }

    override fun update(node: PressFeedbackNode) {
        node.scale = scale
        node.opacity = opacity
        node.translateY = translateY
        // Collection is restarted only when the source changes. The old job is cancelled first so
        // a node never listens to two sources at once.
        if (node.interactionSource != interactionSource) {
            node.interactionSource = interactionSource
            node.collecting?.cancel()
            node.collecting = node.coroutineScope.launch { node.collectPresses() }
        }
    }
}
