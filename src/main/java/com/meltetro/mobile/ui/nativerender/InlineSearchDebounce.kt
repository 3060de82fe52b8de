/*
 * Debounces text-change events for a single inline search node. It sends the text captured when
 * called, not a live state value, tagged with nodeId.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// The first fire only marks the field as interacted and sends nothing. Later
// fires with a callback wait for the debounce and then send the text.
private suspend fun debounceInlineSearch(
    callbackId: Int,
    debounceMs: Int,
    nodeId: Int,
    text: String,
    hasInteracted: MutableState<Boolean>
) {
    if (!hasInteracted.value) {
        hasInteracted.value = true
        return
    }
    // Without a callback, the interaction is still recorded above, but nothing is ever sent.
    if (callbackId == 0) return
    if (debounceMs > 0) delay(debounceMs.toLong())
    NativeElementBridge.sendTextChangeEvent(callbackId, nodeId, text)
}
