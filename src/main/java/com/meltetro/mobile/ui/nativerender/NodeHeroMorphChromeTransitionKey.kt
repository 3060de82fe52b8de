/*
 * Updates the state that holds the chrome key being shown.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

// Sets the shown chrome key to target. While morphing to a different key, the switch
// waits two frames first (double-frame); otherwise it happens at once.
internal suspend fun MutableState<String>.applyChromeTransitionKey(
    morphing: Boolean,
    target: String,
) {
    if (!morphing || value == target) {
        value = target
        return
    }
    // The two empty frame waits let two frames draw with the old key first; withFrameNanos needs a
    // frame clock in the calling coroutine's context.
    withFrameNanos { }
    withFrameNanos { }
    value = target
}
