/*
 * Click handler that clears focus, then sends a press or long-press event for a node to the
 * bridge, depending on the variant.
 */
package com.meltetro.mobile.ui.nativerender

internal class NodePressLambda(
    private val callbackId: Int,
    private val nodeId: Int,
    private val variant: Int,
) : () -> Unit {

    override fun invoke() {
        // Clear focus before sending the event
        clearFocus?.invoke()
        when (variant) {
            // Only variant 0 skips the event when callbackId is 0.
            0 -> if (callbackId != 0) NativeElementBridge.sendPressEvent(callbackId, nodeId)
            1 -> NativeElementBridge.sendLongPressEvent(callbackId, nodeId)
            else -> NativeElementBridge.sendPressEvent(callbackId, nodeId)
        }
    }
}
