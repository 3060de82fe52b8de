/*
 * Turns the node's interaction stream into animations of its pressed progress, launching one
 * coroutine per relevant event.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.launch

// Animates the pressed progress to 1 on press and back to 0 on release or cancel.
internal suspend fun PressFeedbackNode.collectPresses() {
    interactionSource.interactions.collect { interaction ->
        val target = when (interaction) {
            is PressInteraction.Press -> 1f
            is PressInteraction.Release, is PressInteraction.Cancel -> 0f
            else -> return@collect
        }
        // Launching keeps the collector free to take the next event. A newer animateTo on the same
        // Animatable cancels the running one, so a quick release reverses from the current value.
        coroutineScope.launch { animatePressed(target) }
    }
}

private suspend fun PressFeedbackNode.animatePressed(target: Float) {
    pressed.animateTo(target, springSpec)
}
