/*
 * Pointer handler that reports a press when the first finger goes down on a node, and a press-up
 * once every pointer has lifted; each is sent only when its id is nonzero.
 */
package com.meltetro.mobile.ui.nativerender

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class NodeGestureHandler(
    private val pressPhpId: Int,
    private val nodeId: Int,
    private val pressUpPhpId: Int,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // The loop reads Main-pass events until no change is pressed, and the finally block sends
        // the press-up even when the gesture is cancelled while waiting.
        awaitEachGesture { awaitFirstDown(); if (pressPhpId != 0) NativeElementBridge.sendPressEvent(pressPhpId, nodeId); try { var event: PointerEvent = awaitPointerEvent(PointerEventPass.Main); while (event.changes.any { it.pressed }) event = awaitPointerEvent(PointerEventPass.Main) } finally { if (pressUpPhpId != 0) NativeElementBridge.sendPressEvent(pressUpPhpId, nodeId) } }
    }
}
