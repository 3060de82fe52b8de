/*
 * Wired as a click handler, it forwards the node's callback id and node id to the bridge.
 */
package com.meltetro.mobile.ui.nativerender

/** Sends a press event for the action's `onPress` callback when it has one. */
class PressActionLambda(
    private val node: NativeUINode,
    private val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        val onPress = node.onPress
        // A callback id of 0 means none is set, so the press is dropped.
        if (onPress != 0) NativeElementBridge.sendPressEvent(onPress, node.id)
    }
}
