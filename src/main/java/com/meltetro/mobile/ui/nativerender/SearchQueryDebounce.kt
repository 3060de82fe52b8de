/*
 * If the calling coroutine is cancelled during the delay, nothing is sent. Cancelling the
 * coroutine is what lets a newer query replace an older pending one.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// The first fire only marks the field as interacted and sends nothing, so the
// initial query is not forwarded. Later fires wait for the debounce and then
// send the current query.
internal suspend fun debounceSearchQuery(
    callbackId: Int,
    debounceMs: Int,
    query: MutableState<String>,
    hasInteracted: MutableState<Boolean>
) {
    if (!hasInteracted.value) {
        hasInteracted.value = true
        return
    }
    // A debounce of zero or less sends at once.
    if (debounceMs > 0) delay(debounceMs.toLong())
    NativeElementBridge.sendTextChangeEvent(callbackId, 0, query.value)
}
